// Stand-in for the device system API's system part (com.hikvision.dmb.system.InfoSystemApi):
// identity (serial number, verification code: made once and kept; device type from the setting
// dmb.deviceType), logo, adb, temperature protection and the DMB flag in DeviceHost's state; SD
// card and USB folders from DeviceHost; temperature from this machine's thermal zone.
// execCommand runs the board's file commands (mkdir, cp, rm, chmod, chgrp, chown, ln, mv)
// with sh and keeps every command in <device dir>/commands.log; process, mount and power
// commands (reboot, pkill, mount, setprop, ...) are only logged and answer -1: they are no
// business of this machine.
// reboot() counts the reboot in the state and marks the device as shutting down.
package com.hikvision.dmb.system;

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
