/*
 * Logs each uncaught exception, then passes it to the default handler that was in place before
 * install() ran.
 */
package com.lanrivio.activity;

import android.util.Log;

//首先我们创建一个自己的崩溃处理类,记住必须要实现系统的Thread.UncaughtExceptionHandler接口

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //得到系统默认的异常捕获处理对象
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        //记录异常
        Log.e("CrashHandler","myCrashHandler...");
        defaultHandler.uncaughtException(thread, throwable);
    }


    //在程序启动时通过此方法让我们的程序默认使用我们自己的崩溃捕获处理器
    public static void install() {
        // The new handler reads the current default while it is being constructed, before this
        // call replaces it, so the previous handler stays next in the chain.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

}
