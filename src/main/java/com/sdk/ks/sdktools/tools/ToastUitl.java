package com.sdk.ks.sdktools.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUitl {
    /**
     * Overloads accept literal text or a string resource id.
     */
    public static void ToastMessage(Context cont, String text) {
        ToastMessage(cont, text, Toast.LENGTH_SHORT);
    }

    public static void ToastMessage(Context cont, String text, int timeValue) {
        // Callers run on worker threads too, so the toast is shown from the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cont, text, timeValue).show();
            }
        });
    }

    public static void ToastMessage(Context cont, int strRes) {
    }

}
