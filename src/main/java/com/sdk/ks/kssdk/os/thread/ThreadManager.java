/*
 * Gives one shared cached thread pool, created on the first getInstance call.
 */
package com.sdk.ks.kssdk.os.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background pool of the os ApiClient (requests, images, database writes).
 */
public class ThreadManager {
    private static ThreadManager instance;
    /**
     * Idle threads are reused and new ones are started on demand, so submitted tasks run
     * concurrently in no fixed order.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * synchronized stops two threads that call this at the same time from each creating a pool.
     */
    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
