package com.sdk.ks.sdktools.listeners.pay;

import android.app.Activity;

import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

/**
 * Pay channel hooks. Price travels as a String with its currency given separately as MoneyType.
 * inquire, makeOrder, consumeAsyncByCP and subsStatusInquire report back through their listener
 * argument, not a return value.
 */
public interface PayListener {
    /**
     * 支付回调
     * @param activity
     * @param productName 商品/服务名称
     * @param payType 付费类型
     * @param status 支付类型
     * @param price 价格
     * @param orderId 订单号
     */
    void pay(Activity activity, String productName, PayType payType, String status,MoneyType priceType, String price, String orderId);

    /**
     * 验证订单回调
     * @param activity
     * @param status 支付类型
     * @param orderId 订单号
     */
    void inquire(Activity activity, String status, String orderId,InquireLisener inquireLisener);

    /**
     * 请求订单回调
     * @param activity
     * @param makeOrderListener 回调接口
     */
    void makeOrder(Activity activity,MakeOrderListener makeOrderListener);

    /**
     * 用CP自己的方式消耗订阅回调
     * @param activity
     * @param orderID 订单号
     * @param consumeAsyncListener 回调接口
     */
    void consumeAsyncByCP(Activity activity,String orderID,ConsumeAsyncListener consumeAsyncListener);

    /**
     * 恢复订阅回调
     * @param activity
     * @param status 订阅状态
     */
    void recoverSubs(Activity activity,String status);

    /**
     * 主动查询订阅状态回调
     * @param activity
     * @param subsStatusInquireListener 回调接口
     */
    void subsStatusInquire(Activity activity,SubsStatusInquireListener subsStatusInquireListener);

    /**
     * 主动查未完成订单回调
     * @param activity
     */
    void queryPurchases(Activity activity);
    /**
     * 在Activity的onResume方法中回调
     */
    void onResume(Activity activity);
}
