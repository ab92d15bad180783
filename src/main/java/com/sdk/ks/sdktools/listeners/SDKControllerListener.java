package com.sdk.ks.sdktools.listeners;

/**
 * Result sink for init, login, payment and account-upgrade outcomes. Both init callbacks carry an
 * isSuccess flag alongside the choice of method.
 */
public interface SDKControllerListener {
    /**
     * 初始化回调
     * @param result 返回结果
     */
    void initSuccess(String result,boolean isSuccess);

    /**
     * 初始化回调
     * @param result 返回结果
     */
    void initFail(String result,boolean isSuccess);

    /**
     * 登录回调
     * @param result 返回结果
     */
    void loginSuccess(String result);
    /**
     * 登录失败回调
     * @param result 返回结果
     */
    void loginFail(String result);

    /**
     * 支付成功回调
     * @param msg 结果信息
     * @param price 价格
     * @param orderId 订单号
     * @param productId 商品ID
     */
    void paySuccess(String msg, String price, String orderId, String productId,String data);

    /**
     * 支付失败回调
     * @param msg 错误信息
     * @param price 价格
     * @param orderId 订单号
     * @param productId 商品ID
     */
    void payFail(String msg, String price, String orderId, String productId);

    /**
     * 游客转非游客成功回调
     */
    void activesuc(boolean isDialog);
}
