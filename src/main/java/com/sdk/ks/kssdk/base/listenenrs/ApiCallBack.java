package com.sdk.ks.kssdk.base.listenenrs;

/**
 * Result of one request of the base ApiClient: the parsed response, or null when nothing came back.
 */
public interface ApiCallBack<T> {
    void onFinish(T data);
}
