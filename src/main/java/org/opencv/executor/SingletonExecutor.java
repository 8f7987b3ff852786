/*
 * Runs submitted runnables on one process-wide pool of three threads, created on the first
 * getInstance call. getInstance is synchronized, so concurrent first calls still get a single
 * instance. When all three threads are busy, execute queues the runnable on that same pool.
 */
package org.opencv.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingletonExecutor {
    private static SingletonExecutor instance = null;

    private ExecutorService executor;

    private SingletonExecutor() {
        executor = Executors.newFixedThreadPool(3);
    }

    public static synchronized SingletonExecutor getInstance() {
        if (instance == null) {
            instance = new SingletonExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }

        executor.execute(runnable);

    }
}
