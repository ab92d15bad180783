package com.sdk.ks.sdktools.data;

import com.sdk.ks.sdktools.sdk.SDKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What SDKApplication's start leaves in UserData: Config.json values, the device id utma and the
 * package data.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Test
    public void appStartFillsConfigUtmaAndPackageData() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
        UserData data = UserData.Instance();

        // Config.json, in the order initData takes them
        assertEquals("1", data.getPackageID());
        assertEquals("en", data.getLanguage());
        assertEquals("google", data.getChannel());
        assertEquals("MafiaMaster", data.getGameName());
        assertEquals(3, data.getAutoLoginTime());
        assertEquals(30, data.getAutomaticLoadVideoTime());

        // utma: MD5 of device digits + ANDROID_ID + "utma_t" + packageID
        assertTrue(data.getDevice_info().matches("[0-9]{13}"));
        assertTrue(data.getUtma().matches("[0-9a-f]{32}"));
        assertEquals(data.md5string(data.getDevice_info() + data.getAndroid_id() + "utma_t1"), data.getUtma());
        assertEquals("0cc175b9c0f1b6a831c399e269772661", data.md5string("a")); // lower hex, leading zero kept

        // the manifest's package data
        assertEquals("com.renvanex.MafiaMaster", data.getPackageName());
        assertEquals("0.4.15", data.getVersionName());
        assertEquals(66, data.getVersionCode());
        assertEquals("MafiaMaster", data.getAppName());
    }
}
