/*
 * Builds, and creates if needed, the directory for play data on SD card, USB storage or internal
 * storage, chosen by a numeric type code. The SD and USB roots come from the SDK, and a missing
 * root falls back under /data. One lazily created instance is shared. The two storage labels are
 * read from resources when the class first loads, so the application context must exist by then.
 */
package com.lanrivio.activity;

import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.qualarex.devicesdk.SDKApi;

import java.io.File;
import java.util.List;

/**
 * 存储的路径
 */
public class StoragePath {

    private static final Logger LOG = Logger.getLogger("DevStorageInfo",
            "COMMON");

    private static StoragePath instance;
    private int currentType;

    /**
     * rootDir joined with infoSubDir and getDefaultPath() joined with infoDirName both give
     * /data/dmb/infoData, so the fallbacks, type 3 and the default case all land in one directory.
     */
    private static String rootDir = "/data";
    private static String infoSubDir = "dmb/infoData";
    private static String infoDirName = "infoData";
    private static String sdcardLabel = DMBApplication.getContext().getResources().getString(R.string.sdcardLabel);
    private static String udiskLabel = DMBApplication.getContext().getResources().getString(R.string.udiskLabel);

    private StoragePath() {
        currentType = 1; // 默认的为sd卡
    }

    /**
     * 获取存储的类
     */
    public static StoragePath getInstance() {
        // Locks on the class for every call, so two threads cannot create two instances.
        synchronized (StoragePath.class) {
            if (StoragePath.instance == null) {
                StoragePath.instance = new StoragePath();
            }
            return StoragePath.instance;
        }
    }

    /**
     * 根据不同的类型获取不同的路径
     */
    public String getPlayPath(int type) {
        String playPath;
        switch (type) {
            case 1:
                // Example: an SD root of /mnt/sd yields /mnt/sd/dmb/infoData; a null or empty root
                // yields /data/dmb/infoData.
                String sdPath = getSdPath();
                if(isPathValid(sdPath)){
                    playPath = sdPath + File.separator + infoSubDir;
                } else {
                    playPath = rootDir + File.separator + infoSubDir;
                }
                break;
            case 2:
                // Falls back to rootDir when the SDK reports no SD path, as type 1 does.
                String sdPath2 = getSdPath();
                playPath = (isPathValid(sdPath2) ? sdPath2 : rootDir) + File.separator + infoSubDir;
                break;
            case 3:
                //软件内部存储
                playPath = getDefaultPath() + File.separator + infoDirName;
                break;
            case 4:
                String usbPath = getUsbPath();
                if(isPathValid(usbPath)){
                    playPath = usbPath + File.separator + infoSubDir;
                } else {
                    playPath = rootDir + File.separator + infoSubDir;
                }
                break;
            default:
                playPath = getDefaultPath() + File.separator + infoDirName;
                break;
        }

        // 防止不存在这个文件夹没有创建的情况
        File playFile = new File(playPath);
        // A failed mkdirs() is only logged; the path is returned anyway, so callers may get a
        // directory that does not exist.
        if (!playFile.exists()) {
            boolean mkdirs = playFile.mkdirs(); // 不存在的话创建
            if (mkdirs == false) {
                LOG.i("mkdir playPath:" + playPath + " error");
            }
        }
        LOG.i("playPath:" + playPath + ",currentType:" + type);
        return playPath;
    }

    private boolean isPathValid(String path) {
        if (path == null) return false;
        return !TextUtils.isEmpty(path);
    }

    public String getSdPath() {
        String sdpath = SDKApi.getApi().getSdPath();
        LOG.i("SDCARD_LABEL:" + sdcardLabel + ",sdpath:" + sdpath);
        return sdpath;
    }

    public String getUsbPath() {
        List<String> usb_path = SDKApi.getApi().getUsbPath();
        // Only the first reported USB path is used; with none, the empty string makes getPlayPath
        // fall back to /data.
        if (usb_path != null && usb_path.size() > 0) {
            LOG.i("USB_LABEL:" + udiskLabel
                    + ",usb_paths" + usb_path.get(0));
            return usb_path.get(0);
        }
        return "";
    }

    public String getDefaultPath() {
        return "/data/dmb";
    }
}
