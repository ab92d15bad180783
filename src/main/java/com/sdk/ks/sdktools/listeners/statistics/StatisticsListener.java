package com.sdk.ks.sdktools.listeners.statistics;

import android.app.Activity;
import android.app.Application;

import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.type.MoneyType;

import org.json.JSONException;

/**
 * Statistics backend hooks. Both adjustPayEvent overloads take four Strings plus MoneyType and
 * differ only in parameter order: orderId comes first for purchases and last for subscriptions, so
 * swapped arguments still compile.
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

    //统计发送事件customStr自定义事件
    void adjustEvent(String event, String customStr);


    //统计发送事件customStr自定义事件
    void adjustUserEvent(String event, String customStr);


    //统计发送自定义带参事件
    void adjustParamsEvent(String event, String key, String value) throws JSONException;

    //统计发送商品信息事件
    void adjustPayEvent(String orderId, String price, MoneyType currency, String type);


    //统计发送订阅信息事件
    void adjustPayEvent(String productName, String price, MoneyType currency, String type, String orderId);
}
