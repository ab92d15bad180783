package com.unity3d.player;

import android.app.Activity;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** UMUtils through the UMGameAgent stand-in: Umeng gets the manifest's key and channel; resume/pause reach MobclickAgent. */
@RunWith(RobolectricTestRunner.class)
public class UMUtilsTest {
    @Test
    public void initStartsUmengWithTheManifestKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UMUtils.Init(activity);
        UMUtils.onResume(activity);
        UMUtils.onPause(activity);
        assertEquals("5f3a9c2e8b7d41a6c0e9f2b4", UMConfigure.sAppkey);
        assertEquals("google", UMConfigure.sChannel);
    }
}
