package com.sdk.ks.kssdk.base.thread;

/**
 * Thread helpers of the connect flow.
 */
public class ThreadManager {

    /**
     * Posts to the main thread.
     */
    public static void runInUiThread(Runnable runnable) {
        ThreadUtils.runInUiThread(runnable);
    }
}
