package com.sdk.ks.kssdk.os.listeners;

/**
 * Result of one request of the os ApiClient: the answer's raw text, "" when nothing came back.
 */
public interface ApiCallBack<T> {
    void onFinish(String result);
}
