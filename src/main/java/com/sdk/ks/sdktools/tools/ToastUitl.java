package com.sdk.ks.sdktools.tools;

import android.content.Context;

public class ToastUitl {
    /**
     * Overloads accept literal text or a string resource id.
     */
    public static void ToastMessage(Context cont, String str) {
    }

    public static void ToastMessage(Context cont, String str, int timeValue) {
    }

    public static void ToastMessage(Context cont, int strRes) {
    }

}
