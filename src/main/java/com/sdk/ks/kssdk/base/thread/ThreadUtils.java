package com.sdk.ks.kssdk.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off or on the main thread.
 */
public class ThreadUtils {
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    /**
     * Posts to the main thread.
     */
    public static void runInUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
