/*
 * Loads the native hcnetsdk library via JNA on the first getInstance call, then returns that proxy
 * on every later call.
 */
package com.lanrivio.window.multidecode;

import com.sun.jna.Native;

public enum HCNetSDKJNAInstance {
    CLASS;

    private static HCNetSDKByJNA netSDKJNA = null;

    public static synchronized HCNetSDKByJNA getInstance() {
        if (netSDKJNA == null) {
            netSDKJNA = Native.loadLibrary("hcnetsdk", HCNetSDKByJNA.class);
        }

        return netSDKJNA;
    }
}
