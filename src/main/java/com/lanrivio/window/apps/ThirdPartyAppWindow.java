/*
 * Plays an Android app that is delivered as an APK inside a window. On start it checks the first
 * play item's file, parses the package and rejects filtered ones. It then installs or updates the
 * APK with a shell pm command on a background thread, or calls the app manager's bindStubApp and
 * launches the installed launcher activity. An install returns without launching; the package
 * receiver calls start again once the system reports the package added or replaced, and a restart
 * broadcast naming the same package also relaunches it. On stop the receivers are unregistered and
 * the app is closed at once or by a short polling handler.
 */
package com.lanrivio.window.apps;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melrovo.appmanager.aidl.AppInfo;
import com.melrovo.appmanager.aidl.IAppManagerProvider;
import com.melrovo.appmanager.api.AppManagerApi;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.R;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.view.ProgramLayout;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesdk.SdkUtils;
import com.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThirdPartyAppWindow extends BaseWindow {
    private static final Logger log = Logger.getLogger("AppWindow", "WINDOW");
    final private int mode = 0;
    /**
     * Created in getView; start and resolveLaunchIntent write status text into it, so getView must
     * run before start.
     */
    private TextView textView = null;

    /**
     * The package parsed from the current APK; the receivers ignore broadcasts while it is null,
     * and the filter branch and closeApp reset it to null.
     */
    private PackageInfo packageInfo = null;

    private WindowCheckHandler closeHandler;

    private List<PlayItemParam> appItems;
    private IAppManagerProvider appManager;

    public ThirdPartyAppWindow(ProgramLayout layout, Windows winInfo) {
        super(layout, winInfo);
        appManager = AppManagerApi.getAppManagerProvider(DMBApplication.getContext());
        this.appItems = winInfo.getAppItemParams();
        // 添加应用安装、卸载和升级的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry the package name in a package: URI, so without this scheme the
        // filter would match none of them.
        intentFilter.addDataScheme("package");
        // Both receivers stay registered until onWinStop unregisters them; unregisterReceiver
        // throws for a receiver that is not registered, so onWinStop must run once per window.
        getContext().registerReceiver(packageReceiver, intentFilter);
        // 启动当前应用的广播
        IntentFilter restartFilter = new IntentFilter();
        restartFilter.addAction("com.hikvision.RESTART_DMB");
        getContext().registerReceiver(restartReceiver, restartFilter);
    }

    @Override
    public View getView(Context context) {
        textView = new TextView(context);
        textView.setTextSize(40);
        textView.setGravity(Gravity.CENTER);
        if (appItems == null || appItems.isEmpty()) {
            textView.setText(R.string.no_app);
        }
        return textView;
    }

    @Override
    public void start() {
        // mango 机型不支持该窗口
        String productName = SdkUtils.getInstance().getProductName();
        // A product name containing this substring gets only a notice; nothing is resolved or
        // launched.
        if (productName.contains("mango")) {
            log.d("unsupport window");
            textView.setText(R.string.unsupport_window);
            return;
        }
        textView.setText(R.string.third_part_app);
        if (appItems == null || appItems.isEmpty()) {
            log.d("PlayItem is null");
            textView.setText(R.string.no_app);
            return;
        }
        // Only the first play item is used.
        PlayItemParam appItem = appItems.get(0);
        // Null comes back both on errors and while an install or update is still running, so
        // nothing is launched in those cases.
        Intent intent = resolveLaunchIntent(appItem);
        // 如果intent不为空，说明该应用存在
        if (intent != null && !TextUtils.isEmpty(packageInfo.packageName)) {
            // 通知播放第三方应用
            Intent delayIntent = new Intent("com.hikvision.ACTION_PLAY_APP");
            // The play broadcast goes out before the bind and the launch, so it is sent even when
            // those fail.
            delayIntent.putExtra("package_name", packageInfo.packageName);
            DMBApplication.getContext().sendBroadcast(delayIntent);
            log.i("forceAccessAppInTime is start");
            try {
                // 通过系统服务绑定第三方应用后再启动
                List<AppInfo> appInfoList = new ArrayList<AppInfo>();
                AppInfo stubAppInfo = new AppInfo();
                stubAppInfo.setPackageName(packageInfo.packageName);
                appInfoList.add(stubAppInfo);
                // The package is registered with the app manager under this app's own package name
                // before its activity starts; closeApp undoes this with unbindStubApp.
                appManager.bindStubApp(DMBApplication.getContext().getPackageName(), appInfoList);
                getContext().startActivity(intent);
            } catch (Exception e) {
                // Failures to bind or launch are only logged; the text set earlier stays on
                // screen.
                log.i("forceAccessAppInTime e=" + e.toString());

            }
        }

    }

    /**
     * 根据播放项的文件名字 来解析对应的应用文件
     *
     * @param appItem 播放项
     * @return 返回启动App的Intent
     */
    private Intent resolveLaunchIntent(PlayItemParam appItem) {
        String fileName = appItem.getFilePath();

        log.i("check app:" + fileName);
        try {
            // A failed material check shows an error text and stops before the file is touched.
            if (!checkFile(appItem.getMaterial())) {
                log.i("check app failed");
                textView.setText(R.string.material_err);
                return null;
            }

            File appFile = new File(fileName);
            if (!appFile.exists()) {
                textView.setText(R.string.no_app);
                return null;
            }

            // 更改文件夹权限
            if (appFile.getParentFile() != null) {
                // For an APK at /a/b/c.apk this runs chmod -R 777 on /a; when the parent has no
                // parent, the parent itself is changed instead.
                if (appFile.getParentFile().getParentFile() != null) {
                    SDKApi.getApi().execCommand("chmod -R 777 " + shellQuote(appFile.getParentFile().getParentFile().getAbsolutePath()));
                } else {
                    SDKApi.getApi().execCommand("chmod -R 777 " + shellQuote(appFile.getParentFile().getAbsolutePath()));
                }
            }
            PackageManager manager = getContext().getPackageManager();
            if (manager == null) {
                log.d("Err Get PackageManager");
                return null;
            }

            // GET_ACTIVITIES fills the archive's activity list; null means the file could not be
            // parsed as an APK.
            packageInfo =
                    manager.getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                log.i("app file packageInfo is null");
                textView.setText(R.string.apk_parse_err);
                return null;
            }

            log.i("app file pkg="
                    + packageInfo.packageName + ", " + packageInfo.versionCode);
            FilterChain chain = new FilterChain(getContext());
            // A filtered package clears packageInfo, so the receivers ignore later broadcasts and
            // onWinStop does not close it.
            if (chain.isFiltered(packageInfo)) {
                log.d("===============> FilterThisApp");
                textView.setText(chain.getFilterMessage());
                packageInfo = null;
                return null;
            }
            PackageManager pm = getContext().getPackageManager();
            if (pm != null) {
                PackageInfo old = null;
                try {
                    // getPackageInfo throws when the package is not installed; the exception is
                    // logged and old stays null, so a fresh install follows.
                    old = pm.getPackageInfo(packageInfo.packageName, 0);
                } catch (Exception e) {
                    log.i("Find app e=" + e.toString());
                }
                // Example: archive versionCode 5 against installed 7 shows the low-version toast
                // and launches the installed app; equal codes launch without a toast; 8 against 7
                // takes the update branch.
                if (old == null) {
                    installApp(false, fileName);
                }
                // 版本号不高于已安装版本
                else if (packageInfo.versionCode <= old.versionCode) {

                    // 安装包版本低于已安装版本
                    if (packageInfo.versionCode < old.versionCode && getContext() != null) {
                        ToastUtil.showLongToast(getContext(), getContext().getString(R.string.low_version));
                    }

                    // 查找应用程序启动
                    return findLauncherIntent(pm);
                }
                // 安装包版本更高，进行更新
                else {
                    // The launch then waits for the package broadcast, which calls start again.
                    installApp(true, fileName);
                }

            }
        } catch (Exception e) {
            log.e("parse apk e=" + e.toString());
        }

        // Reached after an install has been started and after any caught exception.
        return null;
    }

    /**
     * 查找可以启动的应用程序返回Intent
     *
     * @param manager the PackageManager
     * @return a Intent
     */

    private Intent findLauncherIntent(PackageManager manager) {
        Intent intent = null;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Every launcher activity on the device is queried, and the first whose package equals the
        // current one is used; the result is this same mainIntent with its component and flags
        // set, or null if the package has no launcher activity.
        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo resolveInfo : apps) {
            // 比较包名
            if (packageInfo.packageName.equals(resolveInfo.activityInfo.packageName)) {
                // 获取应用程序的包名和类名
                ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                // 设置启动参数
                intent = mainIntent;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(componentName);
                break;
            }
        }
        return intent;
    }

    @Override
    public void onWinStop() {
        log.d("onWinStop: ");
        getContext().unregisterReceiver(packageReceiver);
        getContext().unregisterReceiver(restartReceiver);
        // A running app is closed now; otherwise a main-looper handler checks every 100 ms, first
        // after 100 ms, and stops after 31 checks, about 3.1 seconds, closing the app on the first
        // check that finds it running. With packageInfo null, isAppRunning stays false and the
        // checks simply run out.
        if (packageInfo != null && isAppRunning()) {
            closeApp();
        } else {
            closeHandler = new WindowCheckHandler(this, Looper.getMainLooper());
            closeHandler.sendEmptyMessageDelayed(0x00, closeHandler.delayMillis);
        }
        // The stop broadcast and super.onWinStop run on both branches, before any delayed close.
        DMBApplication.broadcastIntent(new Intent("com.hikvision.ACTION_STOP_PLAY_APP"));
        super.onWinStop();
    }

    /**
     * The pm command runs on a new thread and its result is not awaited; the text only says that
     * an install or update is in progress.
     */
    private void installApp(boolean isUpdate, final String fileName) {
        final String command;
        if (isUpdate) {
            textView.setText(R.string.updating_app);
            // -r lets pm replace the installed package with the newer APK.
            command = "pm install -r " + shellQuote(fileName) + "\n";
        } else {
            textView.setText(R.string.installing_app);
            command = "pm install " + shellQuote(fileName) + "\n";
        }

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                SDKApi.getApi().execCommand(command);
            }
        });
        thread.start();
    }

    /**
     * 将参数用单引号包裹，作为单个shell参数传递
     */
    private static String shellQuote(String arg) {
        // Each single quote is closed, escaped and reopened, so a'b becomes 'a'\''b' and the shell
        // sees one argument.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * 判断需要启动的应用是否正在运行
     *
     * @return true if the Third App is running ,otherwise return false.
     */
    private boolean isAppRunning() {
        if (getContext() == null || packageInfo == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // Only a process named exactly like the package counts; a process whose name adds a
            // suffix to the package name is not matched.
            if (info.processName.equals(packageInfo.packageName)) {
                log.d("App is Running ... ");
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭打开的Activity的应用
     */
    private void closeApp() {
        if (packageInfo != null) {
            log.d("[1] Going to close third party app");
            FilterChain chain = new FilterChain(getContext());
            // A filtered package is neither unbound nor closed, but packageInfo is still cleared
            // below.
            if (!chain.isFiltered(packageInfo)) {
                try {
                    appManager.unbindStubApp(DMBApplication.getContext().getPackageName());
                    SDKApi.getApi().closeDown(packageInfo.packageName);
                } catch (Exception e) {
                    log.i("forceAccessAppInTime e=" + e.toString());

                }
                log.d("[2] Close Down :" + packageInfo.packageName);
            }
            log.d("[3] Finish");
            // Clearing packageInfo makes the receivers and later isAppRunning calls ignore this
            // app.
            packageInfo = null;
        }
        log.d("[4] Return");
    }

    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (packageInfo == null) {
                return;
            }
            String action = intent.getAction();
            // The scheme-specific part of a package: URI is the package name.
            String changedPackage = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            if (!packageInfo.packageName.equals(changedPackage)) {
                return;
            }
            // After an install, ADDED or REPLACED calls start, which now finds the new version
            // installed and launches it; REMOVED also calls start, which installs the APK again.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    || Intent.ACTION_PACKAGE_REPLACED.equals(action)
                    || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                log.d("onReceive: " + action);
                start();
            }
        }
    };

    /**
     * 第三方应用，启动自己的
     */
    private BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Relaunches only when play_package_name equals the current package; empty names, and
            // broadcasts while no package is set, are ignored.
            if (packageInfo == null || intent == null) {
                return;
            }
            if ("com.hikvision.RESTART_DMB".equals(intent.getAction())) {
                log.d("ACTION_RESTART_DMB");
                String appService = intent.getStringExtra("play_package_name");
                if (TextUtils.isEmpty(appService)) {
                    return;
                }
                log.d("ACTION_RESTART_DMB   appService: " + appService);
                if (packageInfo != null && packageInfo.packageName != null) {
                    if (packageInfo.packageName.equals(appService)) {
                        start();
                    }
                }
            }
        }
    };


    /**
     * 窗口切换检查Handler
     */
    private class WindowCheckHandler extends Handler {
        final private int delayMillis = 100;
        /**
         * A weak reference lets a stopped window be collected while messages are still queued; a
         * cleared reference ends the polling.
         */
        WeakReference<ThirdPartyAppWindow> windowRef = null;
        final private int maxAttempts = 30;
        private int attempts = 0;

        public WindowCheckHandler(ThirdPartyAppWindow window, Looper looper) {
            super(looper);
            windowRef = new WeakReference<ThirdPartyAppWindow>(window);
        }

        @Override
        public void handleMessage(Message msg) {
            if (windowRef == null) {
                log.d("Window is null");
                return;
            }
            ThirdPartyAppWindow window = windowRef.get();
            if (window == null) {
                log.d("Object is finished");
                return;
            }
            if (window.isAppRunning()) {
                log.d("Check from handler");
                window.closeApp();
                // After the close, the reference is dropped and pending messages are removed, so
                // any later message returns early.
                windowRef = null;
                this.removeCallbacksAndMessages(null);
            } else {
                // attempts counts the retries after the first check; once it reaches 30 no further
                // message is queued.
                if (attempts < maxAttempts) {
                    attempts++;
                    sendEmptyMessageDelayed(0x00, delayMillis);
                } else {
                    this.removeCallbacksAndMessages(null);
                }
            }
        }
    }

}
