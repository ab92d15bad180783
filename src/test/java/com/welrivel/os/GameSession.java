package com.welrivel.os;

import android.app.Activity;

import com.sdk.ks.TestDevice;
import com.sdk.ks.kssdk.KS;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.sdk.SDKController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

/**
 * The game's start for the screens' tests: the SDK initialised on an activity and a KS login done.
 */
public final class GameSession {
    private GameSession() {
    }

    public static void start(Activity activity) {
        TestDevice.install();
        List<String> events = new CopyOnWriteArrayList<>();
        // the KS flags are static and outlive a test: a fresh init, as on a first start
        KS.initSuc = false;
        KS.isInitSuc = false;
        SDKController.Instance().appsFlyer_init(activity, new SDKControllerListener() {
            @Override
            public void initSuccess(String result, boolean isSuccess) {
                events.add("initSuccess");
            }

            @Override
            public void initFail(String result, boolean isSuccess) {
                events.add("initFail");
            }

            @Override
            public void loginSuccess(String result) {
                events.add("loginSuccess");
            }

            @Override
            public void loginFail(String result) {
                events.add("loginFail");
            }

            @Override
            public void paySuccess(String a, String b, String c, String d, String e) {
            }

            @Override
            public void payFail(String a, String b, String c, String d) {
            }

            @Override
            public void activesuc(boolean isDialog) {
            }
        });
        assertTrue(events.toString(), TestDevice.idleFor(20000, () -> events.contains("initSuccess")));
        SDKController.Instance().appsFlyer_login(activity);
        assertTrue(events.toString(), TestDevice.idleFor(20000, () -> events.contains("loginSuccess")));
    }
}
