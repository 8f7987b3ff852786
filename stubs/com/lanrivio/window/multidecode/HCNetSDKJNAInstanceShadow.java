/*
 * Stand-in for the hcnetsdk native library that HCNetSDKJNAInstance loads through JNA (vendor SDK,
 * not available here): a Robolectric shadow handing out the stand-in binding instead. Applied to
 * every run by src/test/resources/robolectric.properties (shadows=..., instrumentedPackages= the
 * class name only, so that the JNA structures beside it stay uninstrumented).
 */
package com.lanrivio.window.multidecode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HCNetSDKJNAInstance.class, isInAndroidSdk = false)
public class HCNetSDKJNAInstanceShadow {
    private static final HCNetSDKByJNA STAND_IN = new HCNetSDKByJNA() {
    };

    @Implementation
    protected static HCNetSDKByJNA getInstance() {
        return STAND_IN;
    }
}
