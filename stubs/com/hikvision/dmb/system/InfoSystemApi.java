// Stand-in for the device system API's system part (com.hikvision.dmb.system.InfoSystemApi):
// identity (serial number, verification code: made once and kept; device type from the setting
// dmb.deviceType), logo, adb, temperature protection and the DMB flag in DeviceHost's state; SD
// card and USB folders from DeviceHost; temperature from this machine's thermal zone.
// execCommand runs the board's file commands (mkdir, cp, rm, chmod, chgrp, chown, ln, mv)
// with sh and keeps every command in <device dir>/commands.log; "pm install [-r] <apk>" installs
// the APK into the device's package manager (Robolectric's), with the package and its launcher
// activity read from the APK's manifest, then broadcasts PACKAGE_ADDED (PACKAGE_REPLACED when the
// package was there); process, mount and power commands (reboot, pkill, mount, setprop, ...) are
// only logged and answer -1: they are no business of this machine.
// reboot() counts the reboot in the state and marks the device as shutting down.
package com.hikvision.dmb.system;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import com.hikvision.dmb.DeviceHost;
import com.hikvision.dmb.HighAndLowConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InfoSystemApi {

    private static final List<String> FILE_COMMANDS =
            Arrays.asList("mkdir", "cp", "rm", "chmod", "chgrp", "chown", "ln", "mv");
    private static volatile boolean shutDown;

    public static int setLogo(int state) {
        DeviceHost.put("logo", state);
        return 0;
    }

    public static int getLogoStatus() {
        return DeviceHost.getInt("logo", 1);
    }

    public static void reboot() {
        DeviceHost.put("rebootCount", DeviceHost.getInt("rebootCount", 0) + 1);
        shutDown = true;
        log("reboot");
    }

    public static boolean isShutDown() {
        return shutDown;
    }

    public static int execCommand(String cmd) {
        log(cmd);
        String[] words = cmd.trim().split("\\s+");
        int first = "busybox".equals(words[0]) && words.length > 1 ? 1 : 0;
        if ("pm".equals(words[first]) && words.length > first + 2 && "install".equals(words[first + 1])) {
            return install(cmd.substring(cmd.indexOf("install") + "install".length()).trim());
        }
        if (!FILE_COMMANDS.contains(words[first])) {
            return -1;
        }
        String line = first == 1 ? cmd.trim().substring("busybox".length()).trim() : cmd;
        try {
            Process process = new ProcessBuilder("sh", "-c", line).redirectErrorStream(true)
                    .redirectOutput(new File(DeviceHost.dir(), "commands.out")).start();
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /** pm install: options (-r, ...) then the APK's path, as the shell takes it (single quotes). */
    private static int install(String args) {
        while (args.startsWith("-")) {
            args = args.substring(args.indexOf(' ') + 1).trim();
        }
        String apk = args.startsWith("'") ? args.substring(1, args.length() - 1).replace("'\\''", "'") : args;
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return 1;
        }
        ComponentName launcher;
        try {
            launcher = launcherActivity(apk, info.packageName);
        } catch (IOException | XmlPullParserException e) {
            return 1;
        }
        boolean replaced;
        try {
            replaced = pm.getPackageInfo(info.packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            replaced = false;
        }
        // the activities one by one, so that each can take intent filters
        ShadowPackageManager packages = Shadows.shadowOf(pm);
        ActivityInfo[] activities = info.activities == null ? new ActivityInfo[0] : info.activities;
        info.activities = null;
        packages.installPackage(info);
        for (ActivityInfo activity : activities) {
            packages.addOrUpdateActivity(activity);
        }
        if (launcher != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
        }
        app.sendBroadcast(new Intent(replaced ? Intent.ACTION_PACKAGE_REPLACED : Intent.ACTION_PACKAGE_ADDED,
                Uri.fromParts("package", info.packageName, null)));
        return 0;
    }

    /** The activity of the APK's manifest with a MAIN/LAUNCHER intent filter, or null. */
    private static ComponentName launcherActivity(String apk, String packageName) throws IOException, XmlPullParserException {
        AssetManager assets = new AssetManager();
        XmlResourceParser manifest = assets.openXmlResourceParser(assets.addAssetPath(apk), "AndroidManifest.xml");
        String activity = null;
        boolean main = false;
        boolean launcher = false;
        for (int event = manifest.next(); event != XmlPullParser.END_DOCUMENT; event = manifest.next()) {
            String tag = manifest.getName();
            if (event == XmlPullParser.END_TAG && "activity".equals(tag)) {
                activity = null;
            } else if (event == XmlPullParser.END_TAG && "intent-filter".equals(tag) && activity != null && main && launcher) {
                return new ComponentName(packageName, activity);
            } else if (event == XmlPullParser.START_TAG) {
                String name = manifest.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                if ("activity".equals(tag)) {
                    activity = name.startsWith(".") ? packageName + name : name.contains(".") ? name : packageName + "." + name;
                } else if ("intent-filter".equals(tag)) {
                    main = false;
                    launcher = false;
                } else if ("action".equals(tag)) {
                    main |= Intent.ACTION_MAIN.equals(name);
                } else if ("category".equals(tag)) {
                    launcher |= Intent.CATEGORY_LAUNCHER.equals(name);
                }
            }
        }
        return null;
    }

    private static synchronized void log(String line) {
        try (Writer out = new FileWriter(new File(DeviceHost.dir(), "commands.log"), true)) {
            out.write(line + "\n");
        } catch (IOException ignored) {
            // the log is for the reader only
        }
    }

    public static String getTemperature() {
        File zone = new File("/sys/class/thermal/thermal_zone0/temp");
        try {
            String milli = new String(Files.readAllBytes(zone.toPath()), StandardCharsets.US_ASCII).trim();
            return String.valueOf(Integer.parseInt(milli) / 1000);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    public static HighAndLowConfig getTemperatureProtect() {
        HighAndLowConfig config = new HighAndLowConfig();
        config.high = DeviceHost.getInt("tempHigh", 80);
        config.low = DeviceHost.getInt("tempLow", 0);
        return config;
    }

    public static int updateTemperatureProtect(HighAndLowConfig config) {
        if (config == null || config.low > config.high) {
            return -1;
        }
        DeviceHost.put("tempHigh", config.high);
        DeviceHost.put("tempLow", config.low);
        return 0;
    }

    public static boolean getDMBFlag() {
        return DeviceHost.getBoolean("dmbFlag", false);
    }

    public static void setDMBFlag(boolean flag) {
        DeviceHost.put("dmbFlag", flag);
    }

    private static String made(String key, String alphabet, int length) {
        String value = DeviceHost.get(key, null);
        if (value == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            value = sb.toString();
            DeviceHost.put(key, value);
        }
        return value;
    }

    public static String getVerificationCode() {
        return made("verificationCode", "ABCDEFGHIJKLMNOPQRSTUVWXYZ", 6);
    }

    public static String getSerialNumber() {
        return made("serialNumber", "0123456789", 9);
    }

    public static void closeAdb() {
        DeviceHost.put("adb", 0);
    }

    public static void openAdb() {
        DeviceHost.put("adb", 1);
    }

    public static int getAdbStatus() {
        return DeviceHost.getInt("adb", 0);
    }

    public static String getSdPath() {
        File sd = DeviceHost.folder("sdcard");
        return sd == null ? null : sd.getAbsolutePath();
    }

    public static String getDeviceType() {
        return DeviceHost.get("deviceType", "DMB-5543UN");
    }

    public static String getMotherboardType() {
        return DeviceHost.get("motherboardType", System.getProperty("os.arch"));
    }

    public static String getHardwareInfo() {
        return DeviceHost.get("hardwareInfo", System.getProperty("os.arch") + " " + System.getProperty("os.version"));
    }

    public static String getSystemVersion() {
        return DeviceHost.get("systemVersion", android.os.Build.VERSION.RELEASE);
    }

    public static List<String> getUsbPath() {
        List<String> paths = new ArrayList<>();
        File usb = DeviceHost.folder("usb");
        if (usb != null) {
            paths.add(usb.getAbsolutePath());
        }
        return paths;
    }
}
