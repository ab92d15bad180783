package com.sdk.ks.sdktools.listeners.pay;

/**
 * Single-method callback receiving the consume outcome as a String.
 */
public interface ConsumeAsyncListener {
    /**
     * 消耗订阅回调
     * @param result 返回结果
     */
    void result(String result);
}
