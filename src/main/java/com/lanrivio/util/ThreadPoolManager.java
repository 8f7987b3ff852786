/*
 * Holds one process-wide set of lazily created executors: a fixed pool of three threads, a
 * single-thread executor for ordered work, and a named pool that can be shut down and rebuilt. The
 * instance lives in a holder class, so it is created on the first getInstance call. Each execute
 * method builds its executor on first use and then hands the task over.
 */
package com.lanrivio.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private ExecutorService threadPool;
    private ExecutorService singleThreadExecutor;
    private ExecutorService namedThreadPool;

    private static class SingletonHolder {
        private static final ThreadPoolManager instance = new ThreadPoolManager();
    }

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 在线程池中执行任务
     */
    public synchronized void execute(Runnable r) {
        // Because execute is synchronized, concurrent first calls create only one pool; the
        // unbounded queue holds tasks beyond the three threads.
        if (threadPool == null) {
            //建立一个缓冲的线程池，最大3个线程，不超时回收，构建方法参数是：最小线程数， 最大线程数， 空闲时间，时间单位，工作队列（线程中的任务队列）
            //最小线程数是当有任务时一定会先创建的线程数量， 最大线程数是当线程池容纳不下时看情况是否可以临时加派最大到这个数，
            // 空闲时间和时间单位是 当线程池里线程的数量大于核心线程数就会超时回收掉
            threadPool = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        threadPool.execute(r);
    }

    /**
     * 在单线程池中执行任务
     * 特点是保证了任务的{跟提交顺序一致}
     */
    public void executeSingle(Runnable r) {
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }

        singleThreadExecutor.execute(r);
    }

    /**
     * 在可命名的线程池中执行任务
     * 可以用来调试找bug，便于分辨
     */
    public void executeNamed(Runnable r, String tag) {
        if (namedThreadPool == null) {
            // With an unbounded queue the pool stays at its 4 core threads, so the maximum of 16
            // is not reached; the tag of the call that creates the pool names all its threads
            // until shutdownNamed clears it.
            namedThreadPool = new ThreadPoolExecutor(4, 16, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(tag));
        }

        namedThreadPool.execute(r);
    }

    /**
     * 关闭可命名的线程池
     */
    public void shutdownNamed() {
        if (namedThreadPool != null) {
            // Interrupts running tasks and drops queued ones. The field is cleared, so a later
            // executeNamed call builds a new pool.
            namedThreadPool.shutdownNow();
            namedThreadPool = null;
        }
    }

    /**
     * 描述： 可命名的线程工厂
     */
    class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger mThreadNum = new AtomicInteger(1);
        private String mPrefix;

        NamedThreadFactory(String tag) {
            mPrefix = tag;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named tag-1, tag-2 and so on; the counter lives in the factory, so each
            // new pool starts again at 1.
            return new Thread(r, mPrefix + "-" + mThreadNum.getAndIncrement());
        }
    }
}
