package com.sdk.ks.sdktools.listeners.pay;

/**
 * Single-method callback receiving the order request outcome as a String.
 */
public interface MakeOrderListener {
    /**
     * 请求订单回调
     * @param result 返回结果
     */
    void result(String result);
}
