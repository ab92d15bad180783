package com.sdk.ks.sdktools.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.ks.sdktools.sdk.SDKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The key/value store SDKApplication opens at start ("ksconfig" preferences).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalToolsTest {

    @Test
    public void storesReadsAndRemovesValuesInKsconfig() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SDKApplication);

        LocalTools.setLocalDataStr("account", "player1");
        LocalTools.setLocalDataBool("visitor", true);
        assertEquals("player1", LocalTools.getLocalDataStr("account"));
        assertTrue(LocalTools.getLocalDataBool("visitor"));
        assertEquals(2, LocalTools.getAll().size());

        // written through to the app's own preferences file
        SharedPreferences prefs = app.getSharedPreferences("ksconfig", Context.MODE_PRIVATE);
        assertEquals("player1", prefs.getString("account", null));

        LocalTools.remove("account");
        assertFalse(LocalTools.isKey("account"));
        assertEquals("no", LocalTools.getLocalDataStr("account"));
        assertTrue(LocalTools.isKey("visitor"));
    }
}
