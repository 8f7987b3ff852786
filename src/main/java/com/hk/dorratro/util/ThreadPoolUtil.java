package com.hk.dorratro.util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理工具类
 */
public class ThreadPoolUtil {
    static private ThreadPoolUtil threadPoolUtil = null;
    private final static int THREADPOOL_SIZE = 4;
    private ExecutorService fixedThreadPool;
    /**
     * Lazily created singleton. It is synchronized so concurrent first calls share one pool of 4
     * threads.
     */
    static public synchronized ThreadPoolUtil getInstance() {
        if (threadPoolUtil == null)
            threadPoolUtil = new ThreadPoolUtil();
        return threadPoolUtil;
    }

    private ThreadPoolUtil() {
        fixedThreadPool = Executors.newFixedThreadPool(THREADPOOL_SIZE);
    }

    public void exe(Runnable runnable) {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(THREADPOOL_SIZE);
        }
        fixedThreadPool.execute(runnable);
    }

    //执行定时任务
    public void exeTimerTask(long delay,TimerTask task) {
        // The delay is in seconds, so 5 runs the task after 5000 ms. Each call starts a new Timer
        // thread, which is cancelled once the task has run.
        final Timer timer = new Timer();
        timer.schedule(task,delay*1000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
            }
        },delay*1000);
    }
}
