// Stand-in for the device system API's utility part (com.hikvision.dmb.util.InfoUtilApi): task
// protection, the start flag, system properties and the top task, kept in DeviceHost's state.
// isAvailable() is true unless the setting dmb.available is false.
package com.hikvision.dmb.util;

import com.hikvision.dmb.DeviceHost;
import com.hikvision.dmb.TaskInfo;

public class InfoUtilApi {

    public static boolean isAvailable() {
        return Boolean.parseBoolean(System.getProperty("dmb.available", "true"));
    }

    public static void enableProtection(String packageName, boolean enable) {
        DeviceHost.put("protection." + packageName, enable ? Boolean.TRUE : null);
        DeviceHost.put("protectedTask", enable ? packageName : null);
    }

    public static void closeDown(String packageName) {
        DeviceHost.put("protection." + packageName, null);
        if (packageName.equals(DeviceHost.get("protectedTask", null))) {
            DeviceHost.put("protectedTask", null);
        }
        if (packageName.equals(DeviceHost.get("topPackage", null))) {
            DeviceHost.put("topPackage", null);
        }
    }

    public static boolean isStartup() {
        return DeviceHost.get("protectedTask", null) != null;
    }

    public static boolean isStartDMB() {
        return DeviceHost.getBoolean("startDMB", false);
    }

    public static boolean setStartDMBFlag() {
        DeviceHost.put("startDMB", true);
        return true;
    }

    public static String getProperty(String key) {
        return DeviceHost.get("prop." + key, "");
    }

    public static TaskInfo getTaksInfo(String packageName) {
        return new TaskInfo(DeviceHost.get("topPackage", packageName));
    }
}
