// Stand-in for the device system API's display part (com.hikvision.dmb.display.InfoDisplayApi):
// backlight, rotation, resolution and system bars of the board, kept in DeviceHost's state.
// Resolution from the setting dmb.resolution (default 1920x1080p60), rotation from dmb.rotate.
package com.hikvision.dmb.display;

import com.hikvision.dmb.AutoBackLightConfig;
import com.hikvision.dmb.DeviceHost;
import com.hikvision.dmb.LcdHdmiConfig;

public class InfoDisplayApi {

    public static int getBacklightValue() {
        return DeviceHost.getInt("backlight", 100);
    }

    public static int setBacklightValue(int value) {
        if (value < 0 || value > 100) {
            return -1;
        }
        DeviceHost.put("backlight", value);
        return 0;
    }

    public static void disableBacklight() {
        DeviceHost.put("backlightOn", false);
    }

    public static void enableBacklight() {
        DeviceHost.put("backlightOn", true);
    }

    public static boolean isScreenBright() {
        return DeviceHost.getBoolean("backlightOn", true) && getBacklightValue() > 0;
    }

    public static int getScreenRotate() {
        return DeviceHost.getInt("rotate", 0);
    }

    public static int updateAutoBackLight(AutoBackLightConfig config) {
        if (config == null || config.minValue > config.maxValue) {
            return -1;
        }
        DeviceHost.put("autoBacklight", config.enable + "," + config.minValue + "," + config.maxValue);
        return 0;
    }

    public static AutoBackLightConfig getAutoBackLight() {
        String[] v = DeviceHost.get("autoBacklight", "false,0,100").split(",");
        AutoBackLightConfig config = new AutoBackLightConfig();
        config.enable = Boolean.parseBoolean(v[0]);
        config.minValue = Integer.parseInt(v[1]);
        config.maxValue = Integer.parseInt(v[2]);
        return config;
    }

    public static String getResolution() {
        return DeviceHost.get("resolution", "1920x1080p60");
    }

    public static int getHik4kSupport() {
        String[] size = getResolution().split("[xp]");
        return Integer.parseInt(size[0]) * Integer.parseInt(size[1]) >= 3840 * 2160 ? 1 : 0;
    }

    public static LcdHdmiConfig getLedHdmiRes() {
        String[] v = DeviceHost.get("ledHdmiRes", "").split(",");
        if (v.length < 3) {
            String[] size = getResolution().split("[xp]");
            return new LcdHdmiConfig(Integer.parseInt(size[0]), Integer.parseInt(size[1]), 0);
        }
        return new LcdHdmiConfig(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
    }

    public static int setLedHdmiRes(LcdHdmiConfig config) {
        if (config == null || config.width <= 0 || config.height <= 0) {
            return -1;
        }
        DeviceHost.put("ledHdmiRes", config.width + "," + config.height + "," + config.mode);
        return 0;
    }

    public static boolean getStatusBarEnable() {
        return DeviceHost.getBoolean("statusBar", true);
    }

    public static int setStatusBarEnable(boolean enable) {
        DeviceHost.put("statusBar", enable);
        return 0;
    }

    public static boolean getNavigationBarEnable() {
        return DeviceHost.getBoolean("navigationBar", true);
    }

    public static int setNavigationBarEnable(boolean enable) {
        DeviceHost.put("navigationBar", enable);
        return 0;
    }
}
