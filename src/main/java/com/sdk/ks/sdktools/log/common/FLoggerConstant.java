package com.sdk.ks.sdktools.log.common;

/**
 * The log tag FloggerPlus writes under, set from Config.json's tag.
 */
public class FLoggerConstant {
    private static String TAG = "FloggerPlus";

    public static void init(String tag) {
        if (tag != null && !tag.isEmpty()) {
            TAG = tag;
        }
    }

    public static String getTag() {
        return TAG;
    }
}
