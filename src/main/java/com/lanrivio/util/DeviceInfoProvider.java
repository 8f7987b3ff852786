package com.lanrivio.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanrivio.activity.DeviceInfo;

/**
 * The terminal type reported to the platform: 1 standard, 2 decoding (model flag D),
 * 3 touch (model flag T, or a touch screen).
 */
public class DeviceInfoProvider {
    public static final int TYPE_STANDARD = 1;
    public static final int TYPE_DECODE = 2;
    public static final int TYPE_TOUCH = 3;

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    private boolean touchScreen;

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        touchScreen = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public int getTerminalType() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if (deviceInfo.isTypeD()) {
            return TYPE_DECODE;
        }
        if (deviceInfo.isTypeT() || touchScreen) {
            return TYPE_TOUCH;
        }
        return TYPE_STANDARD;
    }
}
