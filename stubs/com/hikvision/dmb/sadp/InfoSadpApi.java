// Stand-in for the device system API's SADP part (com.hikvision.dmb.sadp.InfoSadpApi): activation
// and the device password (activated = a password is set; first value from the setting
// dmb.password), the SADP switch and whether SADP runs, kept in DeviceHost's state.
package com.hikvision.dmb.sadp;

import com.hikvision.dmb.DeviceHost;

public class InfoSadpApi {

    private static volatile boolean running;

    public static boolean isActivate() {
        return !getPassword().isEmpty();
    }

    /** 0 when the password matches the device's, 1 when it doesn't, -1 when not activated. */
    public static int passwordVerifiers(String password) {
        if (!isActivate()) {
            return -1;
        }
        return getPassword().equals(password) ? 0 : 1;
    }

    public static boolean isOnline() {
        return running;
    }

    public static int startSadp(String name) {
        if (name == null) {
            return -1;
        }
        if (getSadpEnable() != 1) {
            return 0;
        }
        running = true;
        return 1;
    }

    public static void stopSadp() {
        running = false;
    }

    public static int getSadpEnable() {
        return DeviceHost.getBoolean("sadpEnable", true) ? 1 : 0;
    }

    public static int setSadpEnable(String password, boolean enable) {
        if (passwordVerifiers(password) != 0) {
            return -1;
        }
        DeviceHost.put("sadpEnable", enable);
        if (!enable) {
            running = false;
        }
        return 0;
    }

    public static String getPassword() {
        return DeviceHost.get("password", "");
    }

    /** 1 on success, -1 for an empty password. */
    public static int modifyPassword(String password) {
        if (password == null || password.isEmpty()) {
            return -1;
        }
        DeviceHost.put("password", password);
        return 1;
    }

    /** Factory reset: the device forgets its password (not activated) and its SADP switch. */
    public static boolean recovery() {
        DeviceHost.put("password", "");
        DeviceHost.put("sadpEnable", null);
        running = false;
        return true;
    }
}
