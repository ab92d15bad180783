/*
 * Keeps key-value settings in the app's private SharedPreferences file "ksconfig" through two
 * static fields. creator must run before any other method, because the preferences and the reused
 * editor stay null until then. Every write commits at once, and each read falls back to a fixed
 * default when the key is absent.
 */
package com.sdk.ks.sdktools.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class LocalTools {
    private static SharedPreferences sPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Calling this again rebinds both fields, so later writes go through the new editor.
     */
    public static void creator(Context cont) {
        sPreferences = cont.getSharedPreferences("ksconfig", cont.MODE_PRIVATE);
        editor = sPreferences.edit();
    }

    public static boolean isKey(String key) {
        return sPreferences.contains(key);
    }

    //KV Insert data
    public static void setLocalDataStr(String key, String Value) {
        editor.putString(key, Value);
        editor.commit();
    }

    public static void setLocalDataInt(String key, int Value) {
        editor.putInt(key, Value);
        editor.commit();
    }

    public static void setLocalDataFloat(String key, float Value) {
        editor.putFloat(key, Value);
        editor.commit();
    }

    public static void setLocalDataBool(String key, boolean Value) {
        editor.putBoolean(key, Value);
        editor.commit();
    }

    //KV read
    public static String getLocalDataStr(String key) {
        // An absent key reads as "no" rather than null; isKey tells a stored "no" apart from a
        // missing key.
        return sPreferences.getString(key, "no");
    }

    public static int getLocalDataInt(String key) {
        return sPreferences.getInt(key, 0);
    }

    public static boolean getLocalDataBool(String key) {
        return sPreferences.getBoolean(key, false);
    }

    public static float getLocalDataFloat(String key) {
        return sPreferences.getFloat(key, 0);
    }

    //KV clear
    public static void clear() {
        // Commits straight away, so the file is empty when this returns.
        editor.clear();
        editor.commit();
    }

    //remove
    public static void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    // Obtain all map
    public static Map<String, ?> getAll() {
        return sPreferences.getAll();
    }
}
