package com.sdk.ks.sdktools.listeners.pay;

/**
 * Receives the product query result as one JSON string.
 */
public interface InquireLisener {
    /**
     * 商品查询回调
     * @param result 返回结果
     */
    void result(String result);
}
