/*
 * Implements ILoger by passing each tag and message unchanged to android.util.Log at debug, error
 * or info level.
 */
package com.hikvision.common;

import android.util.Log;

/**
 * The Logger's default output: the Android log.
 */
public class DefaultLogger implements ILoger {
    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }
}
