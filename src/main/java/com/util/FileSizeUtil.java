package com.util;

import android.os.Environment;

import com.qualarex.devicesetting.settings.BasicSetting;

import java.io.File;

/**
 * Sizes of the storage the player writes to.
 */
public class FileSizeUtil {

    /** Below this much free space the config partition can no longer take the parameter files. */
    private static final long MIN_CONFIG_SPACE = 5 * 1024 * 1024;

    /**
     * Total bytes of the volume that holds path; 0 when no medium is mounted there (the device's
     * mount state, the folder may stay).
     */
    public static long getStorageSize(String path) {
        File file = new File(path);
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(file)) ? file.getTotalSpace() : 0;
    }

    /**
     * Whether the partition of the config folder still has room for the parameter files. A
     * folder not made yet is measured on its nearest existing parent.
     */
    public static boolean hasEnoughSpace() {
        File file = new File(BasicSetting.getConfigPath());
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file != null && file.getUsableSpace() >= MIN_CONFIG_SPACE;
    }
}
