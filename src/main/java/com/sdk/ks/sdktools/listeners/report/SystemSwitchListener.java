package com.sdk.ks.sdktools.listeners.report;

/**
 * Receives the server answer as a JSON string, or a failure text.
 */
public interface SystemSwitchListener {

    void success(String result);

    void fail(String result);
}
