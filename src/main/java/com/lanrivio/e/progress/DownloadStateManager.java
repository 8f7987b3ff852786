/*
 * Process-wide holder of one DownloadProgressEvent that is updated in place and posted to the
 * default EventBus, so subscribers receive the same object on every post.
 */
package com.lanrivio.e.progress;

import org.greenrobot.eventbus.EventBus;

public class DownloadStateManager {
    private static volatile DownloadStateManager instance = null;
    private DownloadProgressEvent progressEvent = new DownloadProgressEvent();
    /**
     * Loops until the volatile field is seen non-null and creates the instance under a lock; after
     * release, a later call builds a fresh manager.
     */
    public static DownloadStateManager getInstance() {
        DownloadStateManager local;
        while ((local = instance) == null) {
            createInstance();
        }
        return local;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new DownloadStateManager();
        }
    }

    private DownloadStateManager() {

    }

    public void updateStats(DownloadStats stats) {
        progressEvent.setStats(stats);
        EventBus.getDefault().post(progressEvent);
    }

    /**
     * Writes value into the event's completed flag and posts only when it actually changes;
     * repeating the same value posts nothing.
     */
    public void setDownloading(boolean value) {
        if (progressEvent.isCompleted() == value) {
            return;
        }
        progressEvent.setCompleted(value);
        EventBus.getDefault().post(progressEvent);
    }

    public void release() {
        this.progressEvent = new DownloadProgressEvent();
        instance = null;
    }
}
