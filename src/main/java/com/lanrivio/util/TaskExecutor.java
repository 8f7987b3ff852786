/*
 * Hands Runnables to one process-wide ThreadPoolExecutor reached through getInstance. Because its
 * LinkedBlockingQueue is unbounded, the pool never grows past 4 core threads; further tasks wait
 * in arrival order and are never rejected.
 */
package com.lanrivio.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pool for running tasks in the background.
 */
public class TaskExecutor {

    private TaskExecutor(){}

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * ensures the instance is created once across threads.
     */
    private static class ExecutorHolder{
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance(){
        return ExecutorHolder.INSTANCE;
    }

    private ExecutorService executor = new ThreadPoolExecutor(4 , 16 , 10 ,TimeUnit.SECONDS , new LinkedBlockingQueue<Runnable>());

    public void execute(Runnable runnable){
        executor.execute(runnable);
    }


}
