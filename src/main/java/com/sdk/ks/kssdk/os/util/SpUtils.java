package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.ks.kssdk.tools.Encryption;

/**
 * Values kept in the app's preferences; the secure ones are stored encrypted with the package name as key.
 */
public class SpUtils {
    private static final String SP_NAME = "ks_sdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value set under key, "" when there is none.
     */
    public static String getSecureStringValue(Context context, String key) {
        String stored = sp(context).getString(key, null);
        return stored == null ? "" : Encryption.decrypt(stored, context.getPackageName());
    }

    public static void setSecureStringValue(Context context, String key, String value) {
        sp(context).edit().putString(key, Encryption.encrypt(value == null ? "" : value, context.getPackageName())).apply();
    }

    /**
     * The plain value set under key, "" when there is none.
     */
    public static String getStringValue(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setStringValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
