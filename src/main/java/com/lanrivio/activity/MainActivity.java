/*
 * Runs the player's main screen, setting up and tearing down playback, device registration and
 * system integration. onCreate either hands off to a recovery screen after one second or registers
 * two broadcast receivers, binds AppService, enables program playback only when SD storage reports
 * a size above zero, and starts a StartInitThread that stops itself through onInitResult. The
 * receivers, key handlers and onStop/onResume share flags such as deviceAutoClosed, specialAppTop
 * and otherAppTop to pause and restart programs. finish() reverses the startup flags, and
 * onDestroy releases everything and then kills the process.
 */
package com.lanrivio.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.database.api.EhomePostScheduleApi;
import com.database.api.MaterialQueryApi;
import com.database.api.ScheduleQueryApi;
import com.database.entity.MaterialInfo;
import com.database.entity.ScheduleInfo;
import com.database.entity.StorageInfo;
import com.database.entity.playduration.MaterialPlayDuration;
import com.database.entity.playduration.ProgramPlayDuration;
import com.data.util.IgnorePasswordManager;
import com.melrovo.log.Logger;
import com.lanrivio.Lisence.LisenceInfoActivity;
import com.lanrivio.face.AlarmDeployManager;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.DeviceStatus;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.util.VideoCodeUtil;
import com.lanrivio.window.media.MediaServerUtil;
import com.lanrivio.window.view.WindowRegistry;
import com.galneno.ContinueScheduleManager;
import com.galneno.bean.EhomePostSchedule;
import com.galneno.udisk.UdiskSchedule;
import com.qualarex.communication.CommunicateService;
import com.qualarex.communication.ehome.terminal.TerminalManger;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesetting.SettingApi;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.hikvision.dmb.TaskInfo;
import com.hikvision.netsdk.HCNetSDK;
import com.recovery.core.RecoveryActivity;
import com.util.FileSizeUtil;
import com.util.HomeKeyController;
import com.util.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements OnInitResultListener {

    private static final Logger logger = Logger.getLogger("MainActivity", "ACTIVITY");
    /**
     * Counts KEYCODE_F1 key-down events since the last F1 key-up; held keys auto-repeat, so a
     * value above one in onKeyUp means a long press.
     */
    private int f1PressCount = 0;
    private long lastBackPressTime; // 上次点击返回键时的时间
    private long lastTimestamp = 0;
    /**
     * At most one init thread is held at a time; startPlayback resets any previous one before
     * creating a new one, and onInitResult clears it.
     */
    private StartInitThread scheduler = null;
    private UdiskSchedule udiskSchedule = null;
    private boolean recoveryMode = false;
    /**
     * Set in onStop when one of the two listed packages comes to the front; onResume clears it and
     * restarts the program.
     */
    private boolean specialAppTop = false;
    /**
     * Set in onStop when the front app is the one last announced through the play-app broadcast;
     * onResume only clears the reported flag.
     */
    private boolean otherAppTop = false;
    /**
     * Binder from AppService, null until onServiceConnected and again after a disconnect; the
     * enable/disable transactions are skipped while it is null.
     */
    private IBinder binder;
    private String tag;
    /**
     * Package name taken from the play-app broadcast and cleared by the stop-play-app broadcast;
     * onStop compares it with the task's top package.
     */
    private String topPackageName = null;

    /**
     * True only when bindService succeeded in onCreate, so onDestroy unbinds only a real binding;
     * in recovery mode it stays false.
     */
    private boolean bound;

    /**
     * Switches program playback on or off as SD media comes and goes, using the measured storage
     * size rather than the action alone.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logger.i("sdcard state:" + action);

            ScheduleParam param = DeviceManager.getScheduleParam();
            logger.i("ps:" + param.toString());

            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                long size = getSdcardSize();
                logger.i("enable:" + ProgramApi.isEnabled() + ",size:" + size);
                // Runs only on the disabled-to-enabled transition, so a second mount broadcast
                // with playback already enabled does not restart the program.
                if (!ProgramApi.isEnabled() && size > 0) {
                    ProgramApi.setEnabled(true);
                    StartInitThread.restartPlayProgram();
                    ContinueScheduleManager manager = ContinueScheduleManager.getInstance();
                    // Marks SD as the continue source after the restart; the isContinuing check
                    // only logs, it does not change flow.
                    manager.setContinueType(ContinueScheduleManager.TYPE_SD);
                    if (manager.isContinuing()) {
                        logger.i("ASSERT! isContinuing...,continueType:" + manager.getContinueType());
                    }
                }
            } else if (action.equals(Intent.ACTION_MEDIA_EJECT)
                    || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_REMOVED)
                    || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
                long size = getSdcardSize();
                logger.i("enable:" + ProgramApi.isEnabled() + ",size:" + size);
                // Acts only when playback is enabled and the card now reports no size, so a
                // removal broadcast for a card that is still readable is ignored.
                if (ProgramApi.isEnabled() && size <= 0) {
                    onSdcardException();
                    ContinueScheduleManager manager = ContinueScheduleManager.getInstance();
                    if (manager.getContinueType() == 2) {
                        manager.setContinuing(false);
                    }
                }
            }
        }
    };
    /**
     * Handles device-control broadcasts registered in registerActionReceiver; the actions map
     * one-to-one onto the branches below.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        // Tracks whether a scheduled auto-close is in effect, so a repeated close does not release
        // twice and a cancel, time change or time-zone change only restarts playback when
        // appropriate.
        private boolean deviceAutoClosed = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            /** 后台定时关机Action **/
            if ("com.hikvision.ACTION_AUTO_CLOSE_DEVICE".equals(action)) {
                // First close releases the program and shows the background; later duplicates only
                // keep the flag true.
                if (!deviceAutoClosed) {
                    ProgramApi.release();
                    setBackgroundVisible(true);
                }
                deviceAutoClosed = true;
                /** 后台打开激活页面日志打印 **/
            } else if ("com.hikvision.OPEN_LISENCEINFO".equals(action)) {
                logger.i("Start Lisence Activity");
                ProgramApi.release();
                setBackgroundVisible(true);
                Intent intent1 = new Intent(MainActivity.this, LisenceInfoActivity.class);
                startActivity(intent1);
            } else if ("com.hikvision.ACTION_CANCEL_AUTO_CLOSE_DEVICE".equals(action)) {
                // Restarts playback only if an auto-close actually happened, then clears the flag
                // so a second cancel does nothing.
                if (deviceAutoClosed) {
                    StartInitThread.restartPlayProgram();
                }
                deviceAutoClosed = false;
                // 来自于平台的home
            } else if ("com.lanrivio.SYSTEM_HOME_PRESSED".equals(action)) { // 平台相关
                logger.i("*********home key*********");
                guideMenu.onHomeKey();
            } else if ("com.hikvision.shutdown".equals(action) || "com.hikvision.screenshot".equals(action)) {
                logger.i("*********power key*********");
                guideMenu.showLockDialog();
            } else if ("com.hikvision.RECOVERY".equals(action)) {
                logger.i("*********recovery key*********");
                recoverAndReset();
            } else if ("com.hikvision.SHOW_ACTIVE".equals(action)) {
                initiativeActivate();
            } else if ("com.hikvision.HOMEKEY".equals(action)) {
                finish();
            } else if ("com.hikvision.sadp.service.ACTIVATE_SADP".equals(action)) {
                logger.i("receive:com.hikvision.sadp.service.ACTIVATE_SADP");
                if (SDKApi.getApi().isActivate()) {
                    statusWindow.updateStatus(DeviceManager.getDeviceStatus());
                    guideMenu.setVisibility(View.GONE);
                }
            } else if ("com.hikvision.sadp.service.CANCEL_ACTIVATE_SADP".equals(action)) {
                logger.i("receive:com.hikvision.sadp.service.CANCEL_ACTIVATE_SADP");
                if (!SDKApi.getApi().isActivate()) {
                    // The HOMEKEY broadcast sent here is also received by this same receiver,
                    // whose HOMEKEY branch calls finish(), so cancelling SADP activation on an
                    // unactivated device closes the player.
                    Intent intentHome = new Intent("com.hikvision.HOMEKEY");
                    guideMenu.getContext().sendBroadcast(intentHome);
                }
            } else if ("android.intent.action.TIME_SET".equals(action)) {
                // Intent.ACTION_TIME_CHANGED, registered below, carries this action string; a
                // clock change restarts the schedule unless the device is auto-closed.
                if (!deviceAutoClosed)
                    StartInitThread.restartPlayProgram();
            } else if ("android.intent.action.TIMEZONE_CHANGED".equals(action)) {
                if (!deviceAutoClosed)
                    StartInitThread.restartPlayProgram();
            } else if ("com.hikvision.ACTION_PLAY_APP".equals(action)){
                //正在播放创建小窗口的app的包名
                logger.i("receive:com.hikvision.ACTION_PLAY_APP");
                // Stored for onStop, which treats this package at the top of the task as a playing
                // or casting app rather than a stopped player.
                topPackageName = intent.getStringExtra("package_name");
            } else if ("com.hikvision.ACTION_STOP_PLAY_APP".equals(action)){
                //正在播放创建小窗口的app停止播放的包名
                logger.i("receive:com.hikvision.ACTION_STOP_PLAY_APP");
                topPackageName = null;
            }
        }
    };
    /**
     * On connect it stores the binder and immediately sends the enabled transaction; on disconnect
     * the null binder makes later transactions no-ops.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            logger.d("bind AppService completed!");
            sendServiceEnabled();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    //恢复干净版本
    private void recoverAndReset() {
        // Runs on a worker thread: schedule parameters are cleared first, then all stored tables,
        // and only then are device parameters restored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceManager.clearScheduleParam();
                clearDatabase();
                DeviceManager.recoverDeviceParam();
            }
        }).start();
    }

    /**
     * Empties six tables: posted schedules, materials, schedules, storage records and both
     * material and program play-duration records.
     */
    private void clearDatabase() {
        EhomePostScheduleApi.getInstance().deleteAll(EhomePostSchedule.class);
        MaterialQueryApi.getInstance().deleteAll(MaterialInfo.class);
        ScheduleQueryApi.getInstance().deleteAll(ScheduleInfo.class);
        ScheduleQueryApi.getInstance().deleteAll(StorageInfo.class);
        ScheduleQueryApi.getInstance().deleteAll(MaterialPlayDuration.class);
        ScheduleQueryApi.getInstance().deleteAll(ProgramPlayDuration.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.d("onCreate");
        // In recovery mode the heartbeat, receivers, service binding and playback setup are all
        // skipped; only the protected service is started and the recovery screen is queued.
        recoveryMode = getIntent().getBooleanExtra("recovery_mode_dmb_active", false);
        if (recoveryMode) {
            startProtectedService();
            logger.d("isRecoveryActive:" + recoveryMode);
            // The delayed message is handled in handler, which starts RecoveryActivity with
            // CLEAR_TASK and CLEAR_TOP after about one second.
            handler.sendEmptyMessageDelayed(RECOVERY_ACTIVE_TOP_DMB, 1000);
            return;
        } else {
            sendHeartbeat();
        }

        // Keeps the display on for as long as this window is shown.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        logger.d("V2.1.0");
        AppService.setStatusBar(false);
        AppService.setNavigationBar(false);
        updateOrientation(MainActivity.this);
        CommunicateService.getInstance().init(this);
        initComponents();
        startProtectedService();

        // Binding with BIND_AUTO_CREATE creates AppService if needed; the result is kept so
        // onDestroy unbinds only on success.
        bound = bindService(new Intent(this, AppService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        long size = getSdcardSize();
        logger.i("sdcard size=" + size);
        // Playback is enabled before startPlayback so the init thread sees the current storage
        // state; for example, a size of 0 leaves programs disabled until a mount broadcast enables
        // them.
        if (size > 0) {
            ProgramApi.setEnabled(true);
        } else {
            ProgramApi.setEnabled(false);
        }
        // Runs after the receivers are registered in initComponents, so media and control
        // broadcasts arriving during init are already handled.
        startPlayback();
        registerDevice();
        HomeKeyController.getInstance().setHomeKeyEnabled(false);
        SDKApi.getApi().setDMBFlag(true);
        // Called last so the activation screen opens on top of the running player.
        initiativeActivate();
    }

    private void initiativeActivate() {
        if (!SDKApi.getApi().isActivate()) {
            Intent intent = new Intent();
            intent.setClassName("com.hikvision.sadp", "com.hikvision.sadp.ActiveActivity");
            intent.putExtra("appName", "dalmeDorPlayer");
            intent.putExtra("version", DMBApplication.getVersion());
            intent.putExtra("isShow", true);
            startActivity(intent);
        }
    }

    /**
     * Checks the media server and broadcasts a heartbeat to the user handle built from a parcel
     * holding one int.
     */
    private void sendHeartbeat() {
        MediaServerUtil.checkMediaServer();
        Intent heartBeatIntent = new Intent("com.hikvision.ACTION_DMB_HEARTBEAT");
        // The parcel is rewound after writing so the UserHandle constructor reads the int from the
        // start; it is recycled once the handle has been built.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(-2);
        parcel.setDataPosition(0);
        sendBroadcastAsUser(heartBeatIntent, new UserHandle(parcel));
        // SEND_HEARTBEAT and SEND_HEARTBEATOK both equal 12, so handler matches this message in
        // its SEND_HEARTBEATOK branch and calls sendHeartbeat again, repeating every 5 seconds
        // until finish removes message 12 and drops the handler.
        handler.sendEmptyMessageDelayed(SEND_HEARTBEAT, 5000);
        if (parcel != null) {
            parcel.recycle();
        }
    }

    private void startPlayback() {
        ProgramApi.init();
        DeviceManager.start();
        // Resets any earlier init thread so two StartInitThreads never run at once; this activity
        // is passed both as context and as the result listener.
        stopScheduler();
        scheduler = new StartInitThread(this, this);
        scheduler.start();
    }

    private void registerDevice() {
        NormalIPC ipc = DmbPreferences.getAlarmIpcInfo();
        // No stored alarm IPC address means nothing to deploy; otherwise the stored IPC is
        // deployed with the second argument true.
        if (TextUtils.isEmpty(ipc.getIpAddress().getIpAddress())) {
            return;
        }
        AlarmDeployManager.getInstance().deployIpc(ipc, true);
    }

    private void onSdcardException() {
        int pst = BasicSetting.getPlayStorageType();
        logger.e("sdcardException,playStorageType:" + pst);
        // Playback stops on card loss only when the play storage type is 1; any other type leaves
        // programs running.
        if (pst == 1) {
            ProgramApi.setEnabled(false);
            ProgramApi.release();
            setBackgroundVisible(true);
        }
    }

    private long getSdcardSize() {
        // A device without an SD card reports no SD path: no program storage there.
        String sdPath = StoragePath.getInstance().getSdPath();
        return sdPath == null ? 0 : FileSizeUtil.getStorageSize(new File(sdPath).getPath());
    }

    /**
     * Bound to the thread that creates the activity, which is the main thread, so messages can
     * start activities and touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 接受屏幕旋转的消息，并执行相应的操作
            if (ROTATE_SCREEN == msg.what) {
                // Debounces rotation requests: each request cancels the pending OK message and
                // re-arms it, so a burst of key presses yields one OK one second after the last.
                handler.removeMessages(ROTATE_SCREEN_OK);
                handler.sendEmptyMessageDelayed(ROTATE_SCREEN_OK, 1000);
            } else if (ROTATE_SCREEN_OK == msg.what) {
                // 旋转屏幕生效，无需处理
            }else if (SEND_HEARTBEATOK == msg.what) {
                // Sends the next heartbeat, which schedules the following one.
                handler.removeMessages(SEND_HEARTBEATOK);
                sendHeartbeat();
            }else if (SEND_HEARTBEAT == msg.what) {
                handler.removeMessages(SEND_HEARTBEAT);
            }else if (RECOVERY_ACTIVE_TOP_DMB == msg.what) {
                handler.removeMessages(RECOVERY_ACTIVE_TOP_DMB);
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, RecoveryActivity.class);
                // CLEAR_TASK together with CLEAR_TOP replaces the current task with
                // RecoveryActivity, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(intent);
            }
        }
    };

    @Override
    protected void onPause() {
        logger.d("onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        logger.d("onStop");
        super.onStop();

        //检测其他app相关逻辑
        TaskInfo taksInfo = SDKApi.getApi().getTaksInfo("com.lanrivio.activity");
        if (taksInfo == null) {
            logger.e("taskInfo is null");
            return;
        }

        String topPackageName = taksInfo.getTopPackageName();
        if (TextUtils.isEmpty(topPackageName)) {
            logger.e("topPackageName is empty");
            return;
        }

        // 正在播放/投屏
        if (this.topPackageName != null && topPackageName.equals(this.topPackageName)) {
            logger.i("topPackageName is :"+this.topPackageName);
            otherAppTop = true;
            TerminalManger.setOtherApp(otherAppTop);
            TerminalManger.reportTermStatusToServer();
            return;
        }

        // 黑名单
        if (topPackageName.equals("com.ecloud.eshare.server") ||
                topPackageName.equals("com.hikvision.hikdarkeyes")) {
            specialAppTop = true;
            ProgramApi.stopProgram();
            ProgramApi.finishProgram();
            if (topPackageName.equals("com.hikvision.hikdarkeyes")) {
                TerminalManger.setDalmeDorIn(true);
            } else {
                TerminalManger.setOtherApp(true);
            }
            TerminalManger.reportTermStatusToServer();
            return;
        }
    }

    @Override
    protected void onResume() {
        logger.d("onResume");
        super.onResume();
        // Hides the status and navigation bars again one second after resuming, after the resume
        // has settled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppService.setStatusBar(false);
                AppService.setNavigationBar(false);
            }
        },1000l);
        HomeKeyController.getInstance().restoreHomeKey();
        ProgramApi.getPlayStateForStorage();
        ProgramApi.getPlayState();
        // Undoes onStop's listed-package case: both terminal flags are cleared and the schedule is
        // restarted, because that case finished the program.
        if (specialAppTop) {
            logger.i("is SpecialApp Top");
            TerminalManger.setDalmeDorIn(false);
            TerminalManger.setOtherApp(false);
            StartInitThread.restartPlayProgram();
            specialAppTop = false;
        }
        if (otherAppTop) {
            logger.i("is OtherApp Top");
            TerminalManger.setOtherApp(false);
            otherAppTop = false;
        }
    }

    private void initComponents() {
        registerActionReceiver();
        registerMediaReceiver();
        udiskSchedule = new UdiskSchedule(this);
        SadpUtil.refreshSadp();
    }

    // 注册接收U盘广播消息
    private void registerMediaReceiver() {
        // Priority 1000 asks for early delivery of media broadcasts, and the extra actions cover
        // every way a card can disappear.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.setPriority(1000);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: URI as data, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);
    }

    // 注册接收其他action消息
    private void registerActionReceiver() {
        // Each action added here has a matching branch in actionReceiver, except the lock-screen
        // and close-screen actions, which have none.
        IntentFilter filter = new IntentFilter();
        // 锁定屏幕广播
        filter.addAction("com.hikvision.LOCKSCREEN");
        // 后台定时关闭设备
        filter.addAction("com.hikvision.ACTION_AUTO_CLOSE_DEVICE");
        filter.addAction("com.hikvision.ACTION_CANCEL_AUTO_CLOSE_DEVICE");
        filter.addAction("action_closescreen");
        // 关机
        filter.addAction("com.hikvision.shutdown");
        // Home键的广播
        filter.addAction("com.lanrivio.SYSTEM_HOME_PRESSED");
        // 截屏的广播
        filter.addAction("com.hikvision.screenshot");
        filter.addAction("com.hikvision.RECOVERY");
        // 重新激活
        filter.addAction("com.hikvision.SHOW_ACTIVE");
        // home
        filter.addAction("com.hikvision.HOMEKEY");
        // 后台打开激活菜单
        filter.addAction("com.hikvision.OPEN_LISENCEINFO");
        // sadp激活
        filter.addAction("com.hikvision.sadp.service.ACTIVATE_SADP");
        filter.addAction("com.hikvision.sadp.service.CANCEL_ACTIVATE_SADP");
        //时间改变监听
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        //时区修改监听
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        //正在播放创建小窗口的app的包名
        filter.addAction("com.hikvision.ACTION_PLAY_APP");

        filter.addAction("com.hikvision.ACTION_STOP_PLAY_APP");
        registerReceiver(actionReceiver, filter);
    }

    private void releaseResources() {
    }

    @Override
    public void onDestroy() {
        logger.i("OnDestory");
        // The unregisterReceiver override below swallows exceptions, so this teardown also works
        // after a recovery-mode onCreate that registered nothing.
        if (bound) {
            unbindService(serviceConnection);
        }
        SettingApi.getApi().enableKeepAlive("com.lanrivio.activity", 0);
        // Media receiver first, then the init thread and the program, then windows and listeners,
        // and the action and U-disk receivers last.
        unregisterReceiver(mediaReceiver);
        stopScheduler();
        ProgramApi.release();
        WindowRegistry.destroy();
        DeviceManager.releaseListeners();
        releaseResources();
        unregisterReceiver(actionReceiver);
        unregisterReceiver(udiskSchedule);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        HCNetSDK.getInstance().NET_DVR_Cleanup();
        Logger.closeFileLog();
        super.onDestroy();
        // Killing the process after super.onDestroy ends any threads and singletons still alive,
        // so the next launch starts from a fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    private static final int ROTATE_SCREEN = 10;// 旋转屏幕
    private static final int ROTATE_SCREEN_OK = 11;// 旋转屏幕生效的消息
    private static final int SEND_HEARTBEATOK = 12;
    private static final int SEND_HEARTBEAT = 12;
    private static final int RECOVERY_ACTIVE_TOP_DMB = 13;


    /**
     * Tells AppService the player is active: the interface token, then 1, sent as transaction code
     * 1; the disable method sends 0 with the same code.
     */
    private void sendServiceEnabled() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // With no binder the transaction is skipped, but both parcels are still recycled.
        if (binder != null) {
            data.writeInterfaceToken("AppService");
            data.writeInt(1);
            try {
                binder.transact(1, data, reply, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                logger.e("mBinder transact error :" + e);
            }
        }
        if (data != null) {
            data.recycle();
        }
        if (reply != null) {
            reply.recycle();
        }
    }

    private void sendServiceDisabled() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        if (binder != null) {
            data.writeInterfaceToken("AppService");
            data.writeInt(0);
            try {
                binder.transact(1, data, reply, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                logger.e("mBinder transact error :" + e);
            }
        }
        if (data != null) {
            data.recycle();
        }
        if (reply != null) {
            reply.recycle();
        }
    }

    /**
     * Turns a failed unregister, such as for a receiver that was never registered, into a no-op so
     * onDestroy can finish.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the application recompute its stored orientation each time the configuration
        // changes while the activity stays alive.
        DMBApplication.initOrientation();
        logger.d("onConfigurationChanged..." + newConfig.orientation);
        logger.d("onConfigurationChanged..." + newConfig.orientation);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 根据屏幕方向设置解码方式，始终返回true
     */
    private boolean updateOrientation(Context mContext) {
        boolean bRes = true;
        // Portrait selects software decode mode 1, any other orientation mode 0.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            logger.d("the screen is vertical.");// 竖屏
            VideoCodeUtil.setSoftwareDecode(1);
        } else { // 横屏 ORIENTATION_LANDSCAPE
            logger.d("the screen is horizontal.");// 横屏
            VideoCodeUtil.setSoftwareDecode(0);
        }
        return bRes;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The guide menu gets first refusal on every touch; only unconsumed events reach normal
        // view dispatch.
        if (guideMenu.handleTouch(event)) {
            return true;
        } else
            return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.i("keyCode:" + keyCode);
        //do not to anything when press UNKNOWN key.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            logger.i("Block the KEYCODE_UNKNOWN");
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_F11) {
            logger.i("Keep system alive ,Accept F11");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_F1) {
            f1PressCount++;
            return true;
        }
        // Volume keys always open the lock dialog, and when the guide menu is hidden they also
        // fall into the rotation branch below.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            guideMenu.showLockDialog();
        }
        // Rotation and the double-back exit apply only while the guide menu is not shown.
        if (guideMenu.getVisibility() != View.VISIBLE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_F5:
                case KeyEvent.KEYCODE_F7:
                    applyScreenRotation();
                    break;
                case KeyEvent.KEYCODE_BACK: // 处理返回键
                    logger.v(tag);
                    /**
                     *  按下返回键后判断两次时间间隔，超过 2 秒则提示再按一次退出
                     * */
                    long currentTime = System.currentTimeMillis();
                    // With a 2000 ms window, a press at 10000 after a last press at 7000 shows the
                    // exit toast and stores 10000; a press at 11500 is 1500 apart and falls
                    // through.
                    if (currentTime - lastBackPressTime > 2 * 1000) {
                        EventBus.getDefault().post(new ToastEvent(EventType.TOAST_EVENT).setMsgId(R.string.toast_exit_DMB));

                        lastBackPressTime = currentTime;
                        logger.i("once press back");
                        return true;
                    }
                    // The second back press falls through the default case, so the guide menu and
                    // then the base class handle it.
                    logger.i("dmb out after twice back key pressed");
                default:
                    break;
            }
        }
        // Every key not consumed above goes to the guide menu, and only what it declines reaches
        // the base Activity handling.
        if (guideMenu.handleKeyCode(keyCode)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_F1) {
            if (statusWindow == null) {
                return super.onKeyUp(keyCode, event);
            }
            // Exactly one key-down means a short press: display mode 0 posts a show-long event, a
            // visible status bar is hidden for good, and otherwise the status is refreshed.
            if (f1PressCount == 1) {
                int displayMode = statusWindow.getDisplayMode();
                logger.d("statusBar displayMode: " + displayMode + "  ,StatusBar visible: " + statusWindow.isShowing());
                // Display mode 0 is checked before visibility, so in that mode a short press
                // always posts the show-long event.
                if (displayMode == 0) {
                    EventBus.getDefault().post(new DMBEvent(EventType.STATUS_BAR_SHOW_LONG));
                } else if (statusWindow.isShowing()) {
                    EventBus.getDefault().post(new DMBEvent(EventType.STATUS_BAR_ALWAYS_HIDE));
                } else {
                    statusWindow.updateStatus(DeviceManager.getDeviceStatus());
                }
                f1PressCount = 0;
            } else {
                logger.d("Listening KeyUp, F1 is Long press");
                f1PressCount = 0;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void finish() {
        // Undoes onCreate's startup state: home key back on, player flag cleared, AppService told
        // it is disabled, keep-alive off.
        HomeKeyController.getInstance().setHomeKeyEnabled(true);
        SDKApi.getApi().setDMBFlag(false);
        SDKApi.getApi().setStartDMBFlag();
        sendServiceDisabled();
        SettingApi.getApi().enableKeepAlive("com.lanrivio.activity", 0);
        if (handler != null) {
            // Removing message 12 also removes the pending heartbeat, because both heartbeat
            // constants share that value; clearing the field makes applyScreenRotation a no-op
            // afterwards.
            handler.removeMessages(ROTATE_SCREEN);
            handler.removeMessages(ROTATE_SCREEN_OK);
            handler.removeMessages(SEND_HEARTBEATOK);
            handler = null;
        }
        logger.i("user exit application!");
        // Broadcasts the stop-play-app action before the activity finishes.
        DMBApplication.broadcastIntent(new Intent("com.hikvision.ACTION_STOP_PLAY_APP"));
        super.finish();
        IgnorePasswordManager.release();
    }

    /**
     * Called back by the init thread passed this listener, whatever the result value; it resets
     * and drops the thread.
     */
    @Override
    public void onInitResult(int result) {
        stopScheduler();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(DMBEvent event) {
        if (event.isEvent(EventType.PROGRAM_NOT_MATCH_DEVICE)) {
            ToastUtil.showToastRes(this, R.string.toast_not_match_program_label);
        } else if (event.isEvent(EventType.PROGRAM_VERSION_NOT_SUPPORT)) {
            ToastUtil.showToastRes(this, R.string.toast_not_support_program_label);
        } else if (event.isEvent(EventType.TOAST_EVENT) && event instanceof ToastEvent) {
            ToastEvent toastEvent = (ToastEvent) event;
            if (toastEvent.getMsgId() > 0)
                ToastUtil.showToastRes(this, toastEvent.getMsgId());
            else if (toastEvent.getMsgContent() != null) {
                ToastUtil.showLongToast(this, toastEvent.getMsgContent());
            }
        } else {
            super.onMessageEvent(event);
        }
    }

    /**
     * Calls reset on the thread before dropping it; reset is what stops an earlier init thread.
     */
    private void stopScheduler() {
        if (scheduler != null) {
            scheduler.reset();
            scheduler = null;
        }
    }

    /**
     * Safe to call after finish: the null handler simply drops the request.
     */
    public void applyScreenRotation() {
        if (handler != null) {
            handler.sendEmptyMessage(ROTATE_SCREEN);
        }
    }

    /**
     * Starts the protected-thread service inside this package, also broadcasts the same action,
     * and turns keep-alive on with 1, which finish and onDestroy turn off with 0.
     */
    private void startProtectedService(){
        Intent intent = new Intent("com.hikvision.service.PROTECTED_THREAD");
        intent.setPackage("com.lanrivio.activity");
        startService(intent);
        sendBroadcast(new Intent("com.hikvision.service.PROTECTED_THREAD"));
        SettingApi.getApi().enableKeepAlive("com.lanrivio.activity", 1);
    }

    @Override
    public void onParamChanged(DeviceStatus status) {
        super.onParamChanged(status);
        logger.i("onChange");
        // On a null status the current device status is fetched, but the returned value is not
        // used here.
        if (status == null) {
            DeviceManager.getDeviceStatus();
        }
    }
}
