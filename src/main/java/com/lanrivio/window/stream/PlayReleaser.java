/*
 * Runs NET_DVR_StopRealPlay calls on a shared pool of 8 threads, so callers do not block while a
 * real-time play is stopped. Calls may run concurrently and finish in any order.
 */
package com.lanrivio.window.stream;

import com.melrovo.log.Logger;
import com.hikvision.netsdk.HCNetSDK;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 停止播放的接口统一放到线程池中执行
 */
public class PlayReleaser {
    private static final Logger logger = Logger.getLogger("AysncTaskUtil", "DECODE");
    private static PlayReleaser instance;
    private final Executor executor = Executors.newFixedThreadPool(8);

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls create only
     * one.
     */
    public static synchronized PlayReleaser getInstance() {
        if (instance == null) {
            instance = new PlayReleaser();
        }
        return instance;
    }

    public void releasePlay(final int playId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                logger.d("release PlayID: " + playId);
                HCNetSDK.getInstance().NET_DVR_StopRealPlay(playId);
                logger.d("release PlayID: " + playId + "   OK");
            }
        });
    }
}
