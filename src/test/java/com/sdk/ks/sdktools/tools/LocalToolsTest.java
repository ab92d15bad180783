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
        LocalTools.setLocalDataInt("age", 18);
        LocalTools.setLocalDataBool("visitor", true);
        LocalTools.setLocalDataFloat("volume", 0.5f);
        assertEquals("player1", LocalTools.getLocalDataStr("account"));
        assertEquals(18, LocalTools.getLocalDataInt("age"));
        assertTrue(LocalTools.getLocalDataBool("visitor"));
        assertEquals(0.5f, LocalTools.getLocalDataFloat("volume"), 0f);
        assertEquals(4, LocalTools.getAll().size());

        // written through to the app's own preferences file
        SharedPreferences prefs = app.getSharedPreferences("ksconfig", Context.MODE_PRIVATE);
        assertEquals("player1", prefs.getString("account", null));

        LocalTools.remove("account");
        assertFalse(LocalTools.isKey("account"));
        assertEquals("no", LocalTools.getLocalDataStr("account"));
        assertTrue(LocalTools.isKey("age"));

        LocalTools.clear();
        assertTrue(LocalTools.getAll().isEmpty());
        assertEquals(0, LocalTools.getLocalDataInt("age"));
        assertFalse(LocalTools.getLocalDataBool("visitor"));
        assertEquals(0f, LocalTools.getLocalDataFloat("volume"), 0f);
    }
}
