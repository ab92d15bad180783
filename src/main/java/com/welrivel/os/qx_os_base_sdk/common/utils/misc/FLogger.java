package com.welrivel.os.qx_os_base_sdk.common.utils.misc;

import android.util.Log;

/**
 * Tagged logging for the welcome screen: each call writes one line to logcat under the given tag.
 */
public class FLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void Ex(String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }
}
