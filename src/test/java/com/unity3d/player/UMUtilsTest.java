package com.unity3d.player;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** UMUtils as the game's activity calls it, through the UMGameAgent stand-in on the served Umeng SDK. */
@RunWith(RobolectricTestRunner.class)
public class UMUtilsTest {
    @Test
    public void activityStartsUmengWithTheManifestKey() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().pause();
        assertEquals("5f3a9c2e8b7d41a6c0e9f2b4", UMConfigure.sAppkey);
        assertEquals("google", UMConfigure.sChannel);
    }
}
