// Stand-in for the device system API's capability table (com.hikvision.dmb.capability): what the
// board has ("1"/"0"), each from the setting dmb.cap.<name> (stored in DeviceHost's state) with
// this machine's answer by default: no MCU, remoter or video inputs; a temperature sensor when a
// thermal zone exists.
package com.hikvision.dmb.capability;

import com.hikvision.dmb.DeviceHost;

import java.io.File;

public class InfoCapabilityApi {

    private static String cap(String name, boolean def) {
        return DeviceHost.get("cap." + name, def ? "1" : "0");
    }

    public static String getProductType() {
        return DeviceHost.get("cap.productType", "DMB");
    }

    public static String isSupportMcu() {
        return cap("mcu", false);
    }

    public static String isSupportTempSensor() {
        return cap("tempSensor", new File("/sys/class/thermal/thermal_zone0/temp").exists());
    }

    public static String isSupportLightSensor() {
        return cap("lightSensor", false);
    }

    public static String isSupportHdmiInput() {
        return cap("hdmiInput", false);
    }

    public static String isSupportVGAInput() {
        return cap("vgaInput", false);
    }

    public static String isSupportSwitchVideoInput() {
        return cap("switchVideoInput", false);
    }

    public static String isSupport433Remoter() {
        return cap("remoter433", false);
    }

    public static String getTempProtectHigh() {
        return String.valueOf(DeviceHost.getInt("tempHigh", 80));
    }

    public static String getVideoDecodeChannels() {
        return DeviceHost.get("cap.decodeChannels", String.valueOf(Runtime.getRuntime().availableProcessors()));
    }

    public static String isSupportBacklightAdjust() {
        return cap("backlightAdjust", true);
    }

    public static String isSupportPowerLogo() {
        return cap("powerLogo", true);
    }

    public static String isSupportHdmiResSet() {
        return cap("hdmiResSet", false);
    }
}
