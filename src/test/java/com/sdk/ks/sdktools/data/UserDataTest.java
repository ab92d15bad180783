package com.sdk.ks.sdktools.data;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.sdk.ks.sdktools.sdk.SDKApplication;
import com.sdk.ks.sdktools.sdk.SDKController;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What SDKApplication's start leaves in UserData: the device id utma and the app's name. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Test
    public void appStartSetsUtmaFromDeviceAndPackage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
        UserData data = UserData.Instance();

        // utma: MD5 of device digits + ANDROID_ID + "utma_t" + packageID, as lower hex
        assertTrue(data.getDevice_info().matches("[0-9]{13}"));
        assertEquals(md5(data.getDevice_info() + data.getAndroid_id() + "utma_t1"), data.getUtma());

        // an app whose label is plain text, not a resource
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.labelRes = 0;
        info.nonLocalizedLabel = "Mafia Master";
        SDKController.Instance().appsFlyer_attachBaseContext(app, app);
        assertEquals("Mafia Master", data.getAppName());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
