/*
 * Sets up process-wide services when the app starts and keeps static shared state (context,
 * logger, screen size, density, orientation, version code) that other code reads through static
 * methods. onCreate runs a fixed order: the static context is stored first because the logger,
 * orientation and version lookups all read it, and the logger is built before any step that logs.
 * Orientation and screen metrics follow, then the database, helper singletons, the protect
 * service, crash recovery and storage. The static helpers that read context or logger depend on
 * onCreate having set them.
 */
package com.lanrivio.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.data.util.IgnorePasswordManager;
import com.database.DaoManager;
import com.melrovo.log.Logger;
import com.melrovo.log.config.DConfig;
import com.melrovo.log.config.DLevel;
import com.lanrivio.http.ServerConfig;
import com.lanrivio.util.DeviceInfoProvider;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.qualarex.storage.StorageApi;
import com.recovery.callback.RecoveryCallback;
import com.recovery.core.Recovery;
import com.recovery.core.RecoveryActivity;
import com.util.HomeKeyController;

public class DMBApplication extends Application {
    /**
     * Assigned only in initLogger, so any static method that logs needs onCreate to have reached
     * that call first.
     */
    private static Logger logger;
    private static Context context;
    /**
     * -1 means the version code has not been read yet; getVersion fills it once and stores 0 if
     * the package lookup fails.
     */
    public static int versionCode = -1;
    /**
     * Real panel pixels from updateScreenInfo, or fixed values written by setOrientation.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    /**
     * -1 means unknown; isPortraitScreen calls initOrientation to resolve it on first use.
     */
    private static int orientation = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: initLogger, getVersion and initOrientation all read the static context.
        context = getApplicationContext();
        // Runs before getVersion, which logs through the logger if the package lookup fails.
        initLogger();
        String version = getVersion();
        logger.i("version=" + version + ",versionCode =" + versionCode);
        // Also fills screenWidth, screenHeight and density through updateScreenInfo.
        initOrientation();
        initDatabase();
        IgnorePasswordManager.getInstance(context);
        DeviceInfoProvider.getInstance().init(this);
        HomeKeyController.getInstance().init(this);
        startProtectService();
        initRecovery();
        StorageApi.init( DMBApplication.getContext() );
    }

    private static void updateScreenInfo() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Point point = new Point();
        (wm.getDefaultDisplay()).getRealSize(point);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = point.x;
        screenHeight = point.y;
        density = metrics.density;
        logger.i("density11[" + metrics.density + "]," + "densityDpi[" + metrics.densityDpi + "]," + "screenWidth[" + screenWidth + "]," + "screenHeight[" + screenHeight + "]" + ",version[" + getVersion() + "]");
    }

    /**
     * Finds this process's name by matching its pid against the running processes; if none
     * matches, the package name is kept, which selects the ACTIVITY setup below.
     */
    private void initLogger() {
        String processName = getPackageName();
        int myPid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == myPid) {
                processName = appProcess.processName;
                break;
            }
        }
        DConfig config;
        // Only the exact value "DEBUG" selects the debug config at verbose level; any other value,
        // including an empty one, gives the release config.
        String log_env = SDKApi.getApi().getProperty("persist.display.log.dalmedor");
        if ("DEBUG".equals(log_env)) {
            config = DConfig.getDebugConfig();
            config.level = DLevel.V;
        } else {
            config = DConfig.getReleaseConfig();
        }
        // A secondary process name such as "com.lanrivio.activity:remote" becomes the log file name
        // "com.lanrivio.activity.remote".
        config.fileConfig.defineName = processName.replaceAll(":", ".");
        // 30 * 1024 * 1024 = 31,457,280 bytes per log file.
        config.fileConfig.fileSize = 30 * 1024 * 1024;
        config.fileConfig.folderPath = "/log/.dmbdata";
        config.fileConfig.zipEnabled = true;
        // The main process logs under the ACTIVITY tag and keeps up to 50 files; any other process
        // uses SERVICE and 25.
        if (getPackageName().equals(processName)) {
            logger = Logger.getLogger("DMBApplication", "ACTIVITY");
            config.fileConfig.maxFileCount = 50;
        } else {
            logger = Logger.getLogger("DMBApplication", "SERVICE");
            config.fileConfig.maxFileCount = 25;
        }
        // Called last so the logger receives the fully filled config.
        Logger.init(config);
    }

    /**
     * Receivers read the boolean "mode" extra; notifyProtectedThreadOff sends the same action with
     * false.
     */
    public static void notifyProtectedThreadOn() {
        Intent intent = new Intent("com.hikvision.service.PROTECTED_THREAD");
        intent.putExtra("mode", true);
        context.sendBroadcast(intent);
    }

    public static void notifyProtectedThreadOff() {
        Intent intent = new Intent("com.hikvision.service.PROTECTED_THREAD");
        intent.putExtra("mode", false);
        context.sendBroadcast(intent);
    }

    /**
     * Crash recovery returns to MainActivity and restores the activity stack silently, skipping
     * RecoveryActivity; limits are 10 crashes and a restart interval of 5 * 60 * 1000 = 300,000
     * ms.
     */
    private void initRecovery() {
        logger.d("Recovery: init");
        Recovery.getInstance()
                .debug(true)
                .recoverInBackground(false)
                .recoverStack(true)
                .mainPage(MainActivity.class)
                .recoverEnabled(true)
                .callback(new CrashCallback())
                .silent(true, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
                .skip(RecoveryActivity.class)
                .setMaxCrashCount(10)
                .setRestartIntervalTime(5 * 60 * 1000L)
                .init(this);
        ServerConfig.init();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        logger.w("dmb application low memory!");
        // The process name must equal this string exactly; processes such as ":remote" ones only
        // log the warning.
        String dpProcessName = "com.lanrivio.activity";
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Only the process named exactly "com.lanrivio.activity" restarts the app. Other processes
            // only log.
            if (info.pid == pid && dpProcessName.equals(info.processName)) {
                BasicSetting.restartApp();
                break;
            }
        }
    }

    /**
     * Any orientation other than landscape, including undefined, is treated as portrait.
     */
    public static void initOrientation() {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            logger.i("LANDSCAPE");
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            logger.i("PORTRAIT");
        }
        updateScreenInfo();
    }

    /**
     * Does not query the display: portrait gives 1080x1920, any other value gives 1920x1080, and
     * density is left unchanged.
     */
    public static void setOrientation(int orientation) {
        DMBApplication.orientation = orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = 1080;
            screenHeight = 1920;
        } else {
            screenWidth = 1920;
            screenHeight = 1080;
        }
    }

    /**
     * Lazily resolves orientation on the first call, then answers from the stored value.
     */
    public static boolean isPortraitScreen() {
        if (orientation != -1) {
            logger.i("isPortraitScreen ==1");
            return orientation == Configuration.ORIENTATION_PORTRAIT;
        } else {
            initOrientation();
        }
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Reads the package version code only while versionCode is negative, so the lookup happens
     * once per process.
     */
    public static String getVersion() {
        //从安装包中获取版本
        if (versionCode < 0) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm == null) {
                    logger.w("getVersion pm = null");
                    return "";
                } else {
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                    versionCode = pi.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                logger.e("init version code e=" + e.toString());
                versionCode = 0;
            }
        }
        // The returned label is a constant; the lookup above only fills versionCode.
        return "V3.0.0 build 20200229 ";
    }

    public static void broadcastIntent(Intent intent) {
        // Lets callers that run before onCreate drop the broadcast instead of failing.
        if (context == null) {
            return;
        }
        context.sendBroadcast(intent);
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Opens the database through init and getDaoMaster; any exception is only logged, so startup
     * continues without a database.
     */
    private void initDatabase() {
        try {
            DaoManager.getInstance().init(context);
            DaoManager.getInstance().getDaoMaster();
            DaoManager.getInstance().setDebug(true);
        } catch (Exception e) {
            logger.e("init database error:" + e);
        }
    }

    public void startProtectService() {
        Intent intent = new Intent("com.hikvision.service.PROTECTED_THREAD");
        // Setting the package keeps the implicit service intent inside this app.
        intent.setPackage("com.lanrivio.activity");
        startService(intent);
        Intent intent2 = new Intent("com.hikvision.service.PROTECTED_THREAD");
        // The mode extra comes from the SDK flag, unlike the fixed true or false sent by the
        // notify methods.
        intent2.putExtra("mode", SDKApi.getApi().getDMBFlag());
        this.sendBroadcast(intent2);
    }

    /**
     * Writes crash details reported by the recovery library to the log; throwable does nothing.
     */
    final static class CrashCallback implements RecoveryCallback {
        @Override
        public void stackTrace(String exceptionMessage) {
            logger.e("exceptionMessage:" + exceptionMessage);
        }

        @Override
        public void cause(String cause) {
            logger.e("cause:" + cause);
        }

        @Override
        public void exception(String exceptionClassName, String throwClassName, String throwMethodName, int throwLineNumber) {
            logger.e("exceptionClassName:" + exceptionClassName);
            logger.e("throwClassName:" + throwClassName);
            logger.e("throwMethodName:" + throwMethodName);
            logger.e("throwLineNumber:" + throwLineNumber);
        }

        @Override
        public void throwable(Throwable throwable) {
        }
    }
}
