package com.sdk.ks.sdktools.listeners.statistics;

import android.app.Activity;
import android.app.Application;

import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.type.MoneyType;

import org.json.JSONException;

/**
 * Statistics backend hooks. The two adjustPayEvent overloads differ only in the orderId that the
 * longer one takes before cpUserId.
 */
public interface StatisticsListener {

    void initApplication(Application application);


    void initActivity(Activity activity, SDKControllerListener sdkControllerListener);

    //启动事件
    void onStart(Activity activity);


    //重启事件
    void onRestart(Activity activity);

    //回到游戏事件
    void onResume(Activity activity);

    //暂停游戏事件
    void onPause(Activity activity);

    //停止事件
    void onStop(Activity activity);

    //结束事件
    void onDestroy(Activity activity);

    //统计发送事件cpUserId用户标识
    void adjustEvent(String event, String cpUserId);


    //统计发送事件cpUserId用户标识
    void adjustUserEvent(String event, String cpUserId);


    //统计发送自定义带参事件
    void adjustParamsEvent(String event, String params, String cpUserId) throws JSONException;

    //统计发送商品信息事件
    void adjustPayEvent(String event, String price, MoneyType currency, String cpUserId);


    //统计发送订阅信息事件
    void adjustPayEvent(String event, String price, MoneyType currency, String orderId, String cpUserId);
}
