// Stand-in for the device-setting service's client com.melrovo.devsetting.api.TerminalConfigApi:
// the screen-lock switch, the power and volume plan switches and the keep-alive registrations the
// service keeps, here in a properties file given by the system property devsetting.file (default
// <working dir>/target/device/devsetting.properties). A value not yet stored comes from the system
// property "devsetting.<key>" (screenLock, powerPlan, volumePlan), else 0.
package com.melrovo.devsetting.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class TerminalConfigApi {

    private static Properties state;
    private static File stateFile;

    private static File file() {
        return new File(System.getProperty("devsetting.file",
                new File(System.getProperty("user.dir"), "target/device/devsetting.properties").getAbsolutePath()));
    }

    private static synchronized Properties state() {
        if (state == null || !file().equals(stateFile)) {
            state = new Properties();
            stateFile = file();
            if (stateFile.isFile()) {
                try (InputStream in = new FileInputStream(stateFile)) {
                    state.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("device settings unreadable: " + file(), e);
                }
            }
        }
        return state;
    }

    private static synchronized int get(String key) {
        return Integer.parseInt(state().getProperty(key, System.getProperty("devsetting." + key, "0")));
    }

    private static synchronized int put(String key, int value) {
        if (value != 0 && value != 1) {
            return -1;
        }
        state().setProperty(key, String.valueOf(value));
        file().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file())) {
            state().store(out, "device settings");
        } catch (IOException e) {
            return -999;
        }
        return 0;
    }

    public static int getEnableScreenLock() {
        return get("screenLock");
    }

    public static int setPowerPlanStatus(int status) {
        return put("powerPlan", status);
    }

    public static int getPowerPlanStatus() {
        return get("powerPlan");
    }

    public static int setVolumePlanStatus(int status) {
        return put("volumePlan", status);
    }

    public static int getVolumePlanStatus() {
        return get("volumePlan");
    }

    /** Registers the package with the keep-alive watch (period in seconds); a period of 0 or less ends it. */
    public static synchronized void enableKeepAlive(String appName, int period) {
        if (period > 0) {
            state().setProperty("keepAlive." + appName, String.valueOf(period));
        } else {
            state().remove("keepAlive." + appName);
        }
        file().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file())) {
            state().store(out, "device settings");
        } catch (IOException e) {
            throw new IllegalStateException("device settings not written: " + file(), e);
        }
    }
}
