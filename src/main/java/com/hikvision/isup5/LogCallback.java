package com.hikvision.isup5;

/**
 * The App logcat record
 */

public interface LogCallback {
    /**
     * Record the log
     *
     * @param logLevel The log level;
     * @param log      The log String
     */
    void isupLog(int logLevel, String log);
}
