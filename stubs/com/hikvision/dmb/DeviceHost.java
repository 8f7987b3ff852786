// Stand-in for the state behind the device system API (com.hikvision.dmb.*) of the signage board:
// what the board's system service keeps (serial number, activation, password, properties,
// backlight, bars, time, switch plan, ...) is kept here in a properties file that the API calls
// read and change. Folders: system property dmb.device.dir (default <working dir>/target/device),
// dmb.sdcard.dir (default <device dir>/sdcard; empty = no SD card), dmb.usb.dir (default
// <device dir>/usb; empty = no USB stick). The SD card is out, its folder and path kept, while the
// file sdcard.out lies in the device dir. A value not yet stored comes from the system property
// "dmb.<key>" when set.
package com.hikvision.dmb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class DeviceHost {

    private static Properties state;
    private static File stateFile;

    private DeviceHost() {
    }

    public static File dir() {
        File dir = new File(System.getProperty("dmb.device.dir",
                new File(System.getProperty("user.dir"), "target/device").getAbsolutePath()));
        dir.mkdirs();
        return dir;
    }

    /** A device folder (sdcard, usb): null when its setting is the empty string. */
    public static File folder(String name) {
        String path = System.getProperty("dmb." + name + ".dir");
        if (path != null && path.isEmpty()) {
            return null;
        }
        File folder = path == null ? new File(dir(), name) : new File(path);
        folder.mkdirs();
        return folder;
    }

    /** Whether the SD card is in the slot: it is out while the file sdcard.out lies in the device dir. */
    public static boolean sdcardIn() {
        return !new File(dir(), "sdcard.out").exists();
    }

    private static File stateFile() {
        return new File(dir(), "device.properties");
    }

    /** The state of the device folder set now (a test may point the device at another folder). */
    private static synchronized Properties state() {
        File file = stateFile();
        if (state == null || !file.equals(stateFile)) {
            state = new Properties();
            stateFile = file;
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    state.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("device state unreadable: " + file, e);
                }
            }
        }
        return state;
    }

    public static synchronized String get(String key, String def) {
        String value = state().getProperty(key);
        return value != null ? value : System.getProperty("dmb." + key, def);
    }

    public static int getInt(String key, int def) {
        return Integer.parseInt(get(key, String.valueOf(def)));
    }

    public static long getLong(String key, long def) {
        return Long.parseLong(get(key, String.valueOf(def)));
    }

    public static boolean getBoolean(String key, boolean def) {
        return Boolean.parseBoolean(get(key, String.valueOf(def)));
    }

    public static synchronized void put(String key, Object value) {
        if (value == null) {
            state().remove(key);
        } else {
            state().setProperty(key, String.valueOf(value));
        }
        try (OutputStream out = new FileOutputStream(stateFile())) {
            state().store(out, "device state");
        } catch (IOException e) {
            throw new IllegalStateException("device state not written: " + stateFile(), e);
        }
    }
}
