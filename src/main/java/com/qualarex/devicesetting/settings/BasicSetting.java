/*
 * Gathers static device helpers for settings screens. Hardware, network, password, screen and
 * command calls go to the SDKApi singleton, the screen-lock flag comes from SettingApi, and
 * capability and resolution queries go to SdkUtils. CPU load is sampled from /proc/stat into the
 * shared sStatus counters, memory comes from ActivityManager in kilobytes, and storage sizes come
 * from StatFs on a path picked by getCurrentStorageType. The serial number is cached in a static
 * field after the first successful read.
 */
package com.qualarex.devicesetting.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.StoragePath;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesdk.SdkUtils;
import com.qualarex.devicesetting.SettingApi;
import com.qualarex.storage.StorageApi;
import com.util.debug.AdbController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

@SuppressLint("SdCardPath")
public class BasicSetting extends Activity {

    private final static Logger LOGGER =Logger.getLogger("BasicSetting", "COMMON");
    /**
     * Charset used by readFile to decode /proc text.
     */
    private static final String CharsetEncode = "utf-8";

    private static final int BUFFSIZE = 1024*1024;
    /**
     * Returned unchanged by getConfigPath.
     */
    private static final String CONFIG_PATH =  "/secret/dmb/config";
    private static final String DEFAULT_SERIAL = "";

    /**
     * Holds the counters from the latest /proc/stat read; getTotalCpuRate reads idletime right
     * after each getTotalCpuTime call, so it always pairs a total with the idle time from the same
     * sample.
     */
    static Status sStatus = new Status();
    private static String DATA_PATH = "/data";
    /**
     * Cached hardware serial; it stays null after a failed or null read, so the next call tries
     * again.
     */
    private static String mSerialNo = null;

    private static int mCurrentProgress = 0;
    /**
     * Shared timer that timeCallback restarts with 30 each time it runs out.
     */
    private static CountdownTimer mTimeUnit = new CountdownTimer();

    public static boolean screenIsOn()
    {
        return SDKApi.getApi().isScreenBright();
    }

    /**
     * The SDK is queried only while nothing is cached, and exceptions are logged through
     * ExceptionCatch instead of propagating. When the lookup yields null, DEFAULT_SERIAL is
     * returned and the cache stays empty.
     */
    public static String getHardwareSerial(Context mContext) {
        if (mSerialNo == null) {
            try {
                mSerialNo = SDKApi.getApi().getHardwareInfo();
            } catch (Exception e) {
                ExceptionCatch(mContext,e);
            }
        }
        LOGGER.i("mSerialNo["+mSerialNo+"]");
        if(mSerialNo == null){
            return DEFAULT_SERIAL;
        }
        return mSerialNo;
    }

    /**
     * Scans numeric /proc entries for the first process whose whole command line equals pattern
     * exactly, so a process started with extra arguments never matches. Returns null for a null
     * pattern, an unreadable or empty /proc, or no match.
     */
    public static ProcessInfo getProcess(String pattern) {
        File procDir = new File("/proc");
        File[] files = procDir.listFiles();
        if (files == null || pattern == null || files.length == 0) {
            return null;
        }
        for (File procFile : files) {
            if (procFile.isDirectory()) {
                String name = procFile.getName();
                int pid = -1;
                try {
                    // Non-numeric names such as self or sys are skipped here.
                    pid = Integer.parseInt(name);
                } catch (NumberFormatException e) {
                    continue;
                }
                String cmdline = readFile(String.format("/proc/%d/cmdline", pid));
                if (!TextUtils.isEmpty(cmdline) && pattern.equals(cmdline)) {
                    return new ProcessInfo(pid, pattern);
                }
            }
        }
        return null;
    }

    /**
     * Joins every line with no separator and returns null on any read error. The final trim also
     * strips the NUL bytes that end /proc cmdline entries, because trim removes every char up to
     * U+0020.
     */
    protected static String readFile(String path) {
        final StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), CharsetEncode));
            sb.append(reader.readLine());
            String line = null;
            while ((line = reader.readLine()) != null)
                sb.append(line);
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString().trim();
    }



    /**
     * Runs a process lookup for the tvos binary, then logs the exception's string, message and
     * cause in one line.
     */
    public static void ExceptionCatch(Context context,Exception e) {
        getProcess("/applications/bin/tvos");
        LOGGER.e("Exception no tvos error:&&"+e.toString()+"$$"+e.getMessage()+"&&"+e.getCause()+"&&"+e.fillInStackTrace());
    }

    /**
     * Enabling passes port through to AdbController and returns its result. Disabling always
     * reports AdbController.OK, whatever disableAdb did.
     */
    public static int setAdbDebugAndSoOn(boolean enableAdb, String port) {
        LOGGER.i("setAdbDebugAndSoOn: enable="+enableAdb+", content: "+port);
        if (enableAdb) {
            return AdbController.enableAdb(port, null);
        } else {
            AdbController.disableAdb();
            return AdbController.OK;
        }
    }

    public static boolean restartSystem() {
        return execuCommand("reboot");
    }

    public static boolean restartApp() {
        return execuCommand("pkill -9 com.lanrivio.activity");
    }

    public static boolean restartHicore() {
        return execuCommand("busybox pkill hicore");
    }

    public static boolean restartMediaServer() {
        return execuCommand("busybox pkill mediaserver");
    }

    /**
     * Returns true once a non-empty command is handed to the SDK, without looking at execCommand's
     * own result, so the restart helpers above report only that a command was sent.
     */
    public static boolean execuCommand(String para) {
        LOGGER.d("execu:"+para);
        if (para != null) {
            if (para.length() != 0) {
                SDKApi.getApi().execCommand(para);
                return true;
            }
        }
        return false;
    }

    /**
     * currentPassword is the current password and newPassword the new one. Returns 0 on success, -1
     * when modifyPassword gives anything but 1, and -1007 when verification gives anything but 0.
     */
    public static int resetPassword(String currentPassword, String newPassword) {

        int verifyResult = SDKApi.getApi().passwordVerifiers(currentPassword);
        // Success codes differ here: verification succeeds on 0, but modifyPassword succeeds on 1.
        if (verifyResult == 0) {
            int modifyResult = SDKApi.getApi().modifyPassword(newPassword);
            if (modifyResult == 1)
            {
                return 0;
            }

            LOGGER.i("modifyPassword error!,errorCode="+modifyResult);
            return -1;
        }

        LOGGER.i("passwordVerifiers error!,errorCode="+verifyResult);
        return -1007;
    }

    /**
     * MemoryInfo reports bytes, so the division gives kilobytes.
     */
    public static long getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager)DMBApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / 1024;
    }

    public static long getTotalMemory() {
        ActivityManager activityManager = (ActivityManager)DMBApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem / 1024;
    }

    public static long getUsedMemory() {
        ActivityManager activityManager = (ActivityManager)DMBApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(memoryInfo);

        // Used memory is total minus available, in kilobytes; for example, 2097152000 total and
        // 1048576000 available give 1024000.
        return (memoryInfo.totalMem - memoryInfo.availMem) / 1024;
    }

    /**
     * Takes two /proc/stat samples 360 ms apart and returns the busy share of the elapsed ticks as
     * a percentage. Example: total 1000 with idle 800, then total 1100 with idle 850, gives busy
     * 200 then 250, so 100*50/100 = 50. Identical samples give 0/0 = NaN, which fails the > 0 test
     * and returns 0.
     */
    public static float getTotalCpuRate(){
        float totalCpuTime1 = getTotalCpuTime();
        // getTotalCpuTime has just refreshed sStatus, so idletime here belongs to the first
        // sample.
        float busyTime1 = totalCpuTime1 - sStatus.idletime;
        try
        {
            // An interrupt is only printed, so the second sample can come sooner than 360 ms.
            Thread.sleep(360);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        float totalCpuTime2 = BasicSetting.getTotalCpuTime();
        float busyTime2 = totalCpuTime2 - sStatus.idletime;

        float cpuRate = 100*(busyTime2 - busyTime1)/(totalCpuTime2 -totalCpuTime1 );
        return  (cpuRate > 0) ? cpuRate : 0;
    }

    /**
     * Parses the aggregate first line of /proc/stat into sStatus and returns the sum of the seven
     * counters. When the read throws, sStatus keeps its previous values, so the last total is
     * returned again. An empty file returns 0.
     */
    public static long getTotalCpuTime(){
        BufferedReader buffer = null;
        String line;
        String[] cpuInfo = null;

        try{
            buffer = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/stat")),
                    1000);

            if ((line = buffer.readLine()) != null)
            {
                // The aggregate line begins "cpu" followed by two spaces, so splitting on single
                // spaces leaves an empty token at index 1; user time is at index 2, and idle time
                // is at index 5.
                cpuInfo = line.split(" ");
            }
            else
            {
                return 0;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally{
            if(buffer != null){
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if(cpuInfo != null){
            sStatus.usertime = Long.parseLong(cpuInfo[2]);
            sStatus.nicetime = Long.parseLong(cpuInfo[3]);
            sStatus.systemtime = Long.parseLong(cpuInfo[4]);
            sStatus.idletime = Long.parseLong(cpuInfo[5]);
            sStatus.iowaittime = Long.parseLong(cpuInfo[6]);
            sStatus.irqtime = Long.parseLong(cpuInfo[7]);
            sStatus.softirqtime = Long.parseLong(cpuInfo[8]);
        }
        return  sStatus.getTotalTime();
    }

    static class Status
    {
        public long usertime,nicetime,systemtime,idletime,iowaittime,irqtime,softirqtime;

        public long getTotalTime()
        {
            return usertime + nicetime +systemtime +idletime + iowaittime +irqtime +softirqtime;
        }
    }

    /**
     * Returns the total size in kilobytes of the current play storage. For type 3 a fixed 1887436
     * is subtracted, so 4000000 becomes 2112564, and any negative result is clamped to 0.
     */
    public static long getTotalBlockSizes() {
        int storageType = getCurrentStorageType();
        String playPath = getCurrentStoragePath(storageType);
        long avail = getTotalSpace(playPath);
        if (storageType == 3) {
            avail -= 1887436;
        }
        if (avail <= 0) {
            avail = 0;
        }
        return avail;
    }

    /**
     * Computes block count times block size divided by 1024; 1000 blocks of 4096 bytes give 4000.
     * An empty path or any Throwable from StatFs yields 0.
     */
    private static long getTotalSpace(String path) {
        long size = 0;
        if (TextUtils.isEmpty(path)) {
            return size;
        }

        try {
            File pathFile = new File(path);
            StatFs stat = new StatFs(pathFile.getPath());
            long blockSize = stat.getBlockSize();

            long count = stat.getBlockCount();
            size = count *blockSize/1024;

            LOGGER.i("playPath:"+path);
        }
        catch (Throwable e) {
            LOGGER.e("getSDTotalSize e="+e.toString());
        }

        return size;
    }

    /**
     * Like getTotalBlockSizes, but it starts from the available blocks and also subtracts
     * StorageApi.getDeviceStorageSize() before clamping at 0.
     */
    public static long getAvailableBlocks() {
        int storageType = getCurrentStorageType();
        String playPath = BasicSetting.getCurrentStoragePath(storageType);
        long avail = getAvailSpace(playPath);
        if (storageType == 3) {
            avail -= 1887436;
        }
        avail -= StorageApi.getDeviceStorageSize();
        if (avail <= 0) {
            avail = 0;
        }
        return avail;
    }

    /**
     * Same kilobyte arithmetic as getTotalSpace, using the available block count instead of the
     * total.
     */
    private static long getAvailSpace(String path) {
        long size = 0;
        if (TextUtils.isEmpty(path)) {
            return size;
        }

        try {
            File pathFile = new File(path);
            StatFs stat = new StatFs(pathFile.getPath());
            long blockSize = stat.getBlockSize();
            long availSize = stat.getAvailableBlocks();

            LOGGER.i("playPath:"+path);
            size = availSize*blockSize/1024;
        }
        catch (Throwable e) {
            LOGGER.e("getSDTotalSize e="+e.toString());
        }

        return size;
    }

    public static String getPlayPath()
    {
        return getCurrentStoragePath(getPlayStorageType());
    }

    public static int getPlayStorageType()
    {
        return getCurrentStorageType();
    }

    public static String getCurrentStoragePath(int storageType) {
        StoragePath storagePath = StoragePath.getInstance();
        return storagePath.getPlayPath(storageType);
    }

    /**
     * Returns 1 only when StoragePath has a non-empty SD path with more than 0 KB available; an
     * absent SD path or a full card gives 3. Each call runs StatFs on the SD path.
     */
    public static int getCurrentStorageType() {
        String sdPath = StoragePath.getInstance().getSdPath();
        LOGGER.e("playPath:"+sdPath);
        int result = 3;
        if (TextUtils.isEmpty(sdPath)) {
            result = 3;
        } else {
            if (getAvailSpace(sdPath) > 0) {
                result = 1;
            } else {
                result = 3;
            }
        }
        return result;
    }


    /**
     * The literal "None" stands in for a missing or empty IP so callers can display it directly.
     */
    public static String getIp() {
        String ip = SDKApi.getApi().getOptimalIp();
        if (TextUtils.isEmpty(ip)) {
            ip = "None";
        }
        return ip;
    }

    /**
     * True only when the setting layer reports exactly 1; the error value -1 and 0 both give
     * false.
     */
    public static boolean getEnableLock() {
        return (SettingApi.getApi().getEnableScreenLock() == 1);
    }

    /**
     * Compares the real display size with width and height, treating width as the longer side. A
     * 1080x1920 portrait screen matches width 1920 and height 1080. A square screen falls into the
     * else branch, which compares the same two values.
     */
    public static boolean isWmSizeSupport(Context context, int width, int height) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        Point outPoint = new Point();
        wm.getDefaultDisplay().getRealSize(outPoint);
        int screenWidth=outPoint.x;
        int screenHeight=outPoint.y;
        if(screenWidth>screenHeight){
            if(screenWidth==width&&screenHeight==height) {
                return true;
            }
        }else{
            if(screenHeight==width&&screenWidth==height) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSettingLandscape() {
        // True for rotation codes 0 and 2; getScreenRotate is called once for each comparison.
        return (SDKApi.getApi().getScreenRotate() == 0 || SDKApi.getApi().getScreenRotate() == 2);
    }

    public static int getResolutionWidth(){
        return SdkUtils.getInstance().getResolutionWidth();
    }

    public static int getResolutionHight() {
        return SdkUtils.getInstance().getResolutionHeight();
    }

    public static String getProductName() {
        return SdkUtils.getInstance().getProductName();
    }

    /**
     * Any type is reported as supported when the board platform is unknown. Only "light" and
     * "temperature" are checked against SdkUtils, and every other type returns true. A null type
     * throws NullPointerException from the string switch.
     */
    public static boolean isCapabilitySupport(String type) {
        SdkUtils sdkUtils = SdkUtils.getInstance();
        if (TextUtils.isEmpty(sdkUtils.getBoardPlatform())) return true; // 未获取到平台时默认支持

        switch (type) {
            case "light":
                return sdkUtils.isSupportBacklightAdjust();
            case "temperature":
                return sdkUtils.isSupportTempHighProtect();
        }
        return true;
    }

    public static String getSystemVersion(){
        // Returns the Android release string from Build, not the SDK's system version.
        return Build.VERSION.RELEASE;
    }

    public static String getConfigPath() {
        return CONFIG_PATH;
    }

    /**
     * Each time the timer runs out, the listener starts it again with 30, so the countdown repeats
     * for as long as this listener is attached.
     */
    private static TimeOverListener timeCallback = new TimeOverListener() {
        @Override
        public void onTimeOver() {
            mTimeUnit.startTimer(30L);
        }
    };
}
