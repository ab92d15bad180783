package com.welrivel.os;

import android.app.Activity;

import com.sdk.ks.GameListener;
import com.sdk.ks.TestDevice;
import com.sdk.ks.kssdk.KS;
import com.sdk.ks.sdktools.sdk.SDKController;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The game's start for the screens' tests: the SDK initialised on an activity and a KS login done.
 */
public final class GameSession {
    private GameSession() {
    }

    public static void start(Activity activity) {
        TestDevice.install();
        GameListener listener = new GameListener();
        List<String> events = listener.events;
        // the KS flags are static and outlive a test: a fresh init, as on a first start
        KS.initSuc = false;
        KS.isInitSuc = false;
        SDKController.Instance().appsFlyer_init(activity, listener);
        assertTrue(events.toString(), TestDevice.idleFor(20000, () -> events.contains("initSuccess")));
        SDKController.Instance().appsFlyer_login(activity);
        assertTrue(events.toString(), TestDevice.idleFor(20000, () -> events.contains("loginSuccess")));
    }
}
