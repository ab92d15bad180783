/*
 * Callback that receives either a failure message or a success result string.
 */
package com.sdk.ks.sdktools.listeners.report;

public interface QueryOrganicListener {
    void fail(String message);

    void success(String result);
}
