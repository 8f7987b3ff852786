/*
 * Holds one process-wide scheduled executor with a single worker thread; the nested holder class
 * creates the instance on the first getInstance call, and clients run their periodic keep-alive
 * checks on it.
 */
package com.hikvision.isup5.alive;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/***
 * keep alive with server automatic detection
 */
public class KeepAliveDetector {

    ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);

    private KeepAliveDetector() {
    }

    private static final class Holder {
        private static final KeepAliveDetector INSTANCE = new KeepAliveDetector();
    }

    public static KeepAliveDetector getInstance() {
        return Holder.INSTANCE;
    }

    public ScheduledThreadPoolExecutor getExecutor() {
        return mScheduledThreadPoolExecutor;
    }
}
