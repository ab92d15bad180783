package com.sdk.ks.sdktools.listeners.pay;

/**
 * Single-method callback receiving the subscription status as a String.
 */
public interface SubsStatusInquireListener {
    /**
     * 主动查询订阅状态回调
     * @param result 返回结果
     */
    void result(String result);
}
