package com.unity3d.player;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.sdk.ks.sdktools.sdk.NetWorkStateReceiver;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's activity hands its lifecycle to the SDK (SDKController) and to Umeng (UMUtils). */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private static boolean sdkListensForNetwork() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).contains(NetWorkStateReceiver.Instance());
    }

    @Test
    public void lifecycleReachesTheSdkAndUmeng() {
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // onResume: the SDK listens for network changes; onPause: it stops
        assertTrue(sdkListensForNetwork());
        game.pause();
        assertFalse(sdkListensForNetwork());
        // onCreate started Umeng with the manifest's key
        assertEquals("5f3a9c2e8b7d41a6c0e9f2b4", UMConfigure.sAppkey);
    }
}
