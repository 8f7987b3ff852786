/*
 * Loads the native library "hcnetsdk" through JNA as an HCNetSDKByJNA binding on every getInstance
 * call, then stores and returns it.
 */
package com.hikvision.smarteyes.common.hcnet;

import com.lanrivio.window.multidecode.HCNetSDKByJNA;
import com.sun.jna.Native;

public enum HCNetSDKJNAInstance {
    CLASS;
    private static HCNetSDKByJNA netSdk = null;

    public static synchronized HCNetSDKByJNA getInstance() {
        synchronized (HCNetSDKByJNA.class) {
            netSdk = Native.loadLibrary("hcnetsdk", HCNetSDKByJNA.class);
        }
        return netSdk;
    }
}
