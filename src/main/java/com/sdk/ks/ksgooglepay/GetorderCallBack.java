package com.sdk.ks.ksgooglepay;

/**
 * 订单接口回调
 */
public interface GetorderCallBack {
        /**
         * 订单成功
         */
        void orderSuccess(String orderId);

        /**
         * 订单失败
         */
        void orderFail(String failMsg);
    }
