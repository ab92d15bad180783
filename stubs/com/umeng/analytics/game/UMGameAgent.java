// Stand-in for com.umeng.analytics.game.UMGameAgent (Umeng game analytics), which no served
// artifact holds. It has only the members the game calls and hands them on to the served
// Umeng common 9.8.9 (UMConfigure, MobclickAgent).
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UMGameAgent {

    /**
     * Starts Umeng for a game: the app key and channel come from the manifest meta-data
     * UMENG_APPKEY / UMENG_CHANNEL, which UMConfigure reads when none is passed. Umeng's asms
     * library, which UMConfigure.init needs, comes from the pom beside common.
     */
    public static void init(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
        UMConfigure.preInit(context, null, null);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
