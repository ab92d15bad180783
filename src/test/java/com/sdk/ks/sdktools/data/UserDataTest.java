package com.sdk.ks.sdktools.data;

import com.sdk.ks.sdktools.sdk.SDKApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device id utma that SDKApplication's start leaves in UserData. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Test
    public void appStartSetsUtmaFromDeviceAndPackage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
        UserData data = UserData.Instance();

        // utma: MD5 of device digits + ANDROID_ID + "utma_t" + packageID, as lower hex
        assertTrue(data.getDevice_info().matches("[0-9]{13}"));
        assertEquals(md5(data.getDevice_info() + data.getAndroid_id() + "utma_t1"), data.getUtma());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
