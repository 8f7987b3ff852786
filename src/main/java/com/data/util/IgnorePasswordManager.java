package com.data.util;

import android.content.Context;

import com.qualarex.devicesdk.SDKApi;

/**
 * Whether the lock screen skips the password: the device property persist.dmb.ignore_password is
 * "1" (set on the device for maintenance). Asked only while the program runs: between getInstance
 * at start and release at exit.
 */
public class IgnorePasswordManager {
    private static final String PROPERTY = "persist.dmb.ignore_password";
    private static IgnorePasswordManager instance;
    public static synchronized IgnorePasswordManager getInstance(Context context) {
        if (instance == null) {
            instance = new IgnorePasswordManager();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public static synchronized boolean checkIgnorePassword() {
        return instance != null && "1".equals(SDKApi.getApi().getProperty(PROPERTY));
    }
}
