package com.sdk.ks.sdktools.listeners.report;

/**
 * Receives the server answer as a JSON string, or a failure text.
 */
public interface PayPalOutListener {

    void success(String result);

    void fail(String result);
}
