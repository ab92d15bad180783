package com.sdk.ks.sdktools.listeners.report;

/**
 * Report plug-in hooks: game events sent to the report backend.
 */
public interface ReportListener {

    //道具消耗上报
    void consumeProps(String award, String behavior, int num);

    //广告奖励上报
    void adRewardUpload(String award, String behavior, String behaviorKey, String num);

    //广告观看上报
    void adWatchUpload(String adType, String award);

    //PayPal出款
    void getPayPalOut(PayPalOutListener payPalOutListener);

    //系统开关
    void systemSwitch(SystemSwitchListener systemSwitchListener);

    //在线时长上报 (login / logout)
    void onlineTime(String operation_type);
}
