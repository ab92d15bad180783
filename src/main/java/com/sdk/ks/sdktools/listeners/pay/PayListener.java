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
     * @param productId 商品ID
     * @param payType 付费类型
     * @param price 价格
     * @param callBackUrl 回调地址
     * @param extra 附加信息
     */
    void pay(Activity activity, String productId, PayType payType, String price,MoneyType priceType, String callBackUrl, String extra);

    /**
     * 验证订单回调
     * @param activity
     * @param inapp 内购商品列表
     * @param subs 订阅商品列表
     */
    void inquire(Activity activity, String inapp, String subs,InquireLisener inquireLisener);

    /**
     * 请求订单回调
     * @param activity
     * @param makeOrderListener 回调接口
     */
    void makeOrder(Activity activity,MakeOrderListener makeOrderListener);

    /**
     * 用CP自己的方式消耗订阅回调
     * @param activity
     * @param purchaseToken 购买凭证
     * @param consumeAsyncListener 回调接口
     */
    void consumeAsyncByCP(Activity activity,String purchaseToken,ConsumeAsyncListener consumeAsyncListener);

    /**
     * 恢复订阅回调
     * @param activity
     * @param productId 商品ID
     */
    void recoverSubs(Activity activity,String productId);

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
