/*
 * Native entry points loaded from the calculation library when the class initializes; only
 * getRandom is synchronized, so its calls serialize on the class.
 */
package com.hikvision.calculation;

public class Magic {

    static {
        System.loadLibrary("calculation");
    }

    public synchronized static native int getRandom();

    public static native String createRandom();

    public static native String getSecretKey(int type);

    public static native int hashVerify(HashTypeEntity content);

    public static native Challenge getChallenge(String challenge);

    public static native int getTest(int type);

    public static native String decipheringContent(Decrypt content);
}
