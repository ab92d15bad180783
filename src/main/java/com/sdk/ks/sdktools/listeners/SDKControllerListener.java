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
     * @param payType 付费类型
     * @param status 查询类型
     * @param productName 内购物品
     * @param price 价格
     */
    void paySuccess(String payType, String status, String productName, String price,String data);

    /**
     * 支付失败回调
     * @param payType 付费类型
     * @param status 查询类型
     * @param productName 内购物品
     * @param errMsg 错误信息
     */
    void payFail(String payType, String status, String productName, String errMsg);

    /**
     * 游客转非游客成功回调
     */
    void activesuc(boolean isDialog);
}
