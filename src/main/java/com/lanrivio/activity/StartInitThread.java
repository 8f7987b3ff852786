/*
 * Runs the startup sequence on its own thread. It prepares device info and saved version data,
 * loads network and media configuration, and resumes any saved platform download. It then starts
 * the insert program, the preview or normal program, and finally the default program, then reports
 * 0 to the callback and clears its own state. The started flag gates each playback stage, so
 * calling reset() from elsewhere skips any stage not yet begun and drops the callback.
 * restartPlayProgram() reuses the whole sequence after a stop command.
 */
package com.lanrivio.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrovo.log.Logger;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.http.PrivateDataManager;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.window.media.MediaConfig;
import com.lanrivio.window.stream.NetErrorHandler;
import com.qualarex.devicesdk.SdkUtils;
import com.qualarex.devicesetting.settings.HikFileUpdate;

import java.util.Calendar;
import java.util.Date;

/**
 * 界面初始化的线程
 *
 */
public class StartInitThread extends Thread {
    private static final Logger LOG = Logger.getLogger("StartInitialization",
            "ACTIVITY");

    private OnInitResultListener callback;
    private Context context;

    /**
     * Guards start() and the playback stages; reset() clears it at the end of run().
     */
    private boolean started = false;

    public StartInitThread(Context context, OnInitResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void start() {
        // A second start() while the flag is set returns instead of starting the thread again.
        if (started) {
            return;
        }
        started = true;
        super.start();
    }

    @Override
    public void run() {
        HikFileUpdate.exeHikServerFileCopy(DMBApplication.getContext());
        SdkUtils.getInstance(); // 提前实例化
        // Uses context through saveVersionInfo, so it must run before reset() clears the context.
        initDevice();

        NetErrorHandler.getInstance().init(); // 网络纠错的初始化

        MediaConfig.loadConfig(context); // 读取配置

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        DmbPreferences.init(DMBApplication.getContext());
        DmbPreferences.setPlaySource(2);
        // 1、先从文件中读取平台节目播放信息，并下载
        if (started) {
            String platSavedInfo = DmbPreferences.getPlatformScheduleInfo();
            DmbPreferences.getPlatformTeridInfo();
            DmbPreferences.getPlatformItemInfo();
            // With no saved schedule info there is nothing to resume, so only a log line is
            // written.
            if (platSavedInfo.isEmpty()) {
                LOG.i("PlatSavedInfo is empty!");
            } else {
                // 恢复下载
                if (started) {
                    PrivateDataManager.getInstance().resumeDownload();
                }
            }
        }
        // 2、显示normal或者preview节目,需要区分节目播放顺序,直接播放：如果normal在preview之后，播放normal，如果preview在normal之后，播放preview
        ScheduleParam scheduleParam = DeviceManager.getScheduleParam();
        // 启用preview和normal节目
        scheduleParam.getPreviewProgram().setEnable(true);
        scheduleParam.getNormalProgram().setEnable(true);
        // Written back with preview and normal enabled before either one is chosen below.
        DeviceManager.setScheduleParam(scheduleParam);
        boolean playedProgram = false;
        if (started) {
            // 插播节目
            ProgramParam insertParam = scheduleParam.getInsertProgram();
            insertParam.setEnable(true);
            ProgramApi.playInsertProgram(new PlayInfo(insertParam));
            ProgramApi.playInsert(InsertCharacter.getDefaultMessage());

            PlayInfo previewData = new PlayInfo(scheduleParam.getPreviewProgram());
            PlayInfo normalData = new PlayInfo(scheduleParam.getNormalProgram());
            Calendar previewStart = previewData.getStartTime();
            Calendar normalStart = normalData.getStartTime();
            LOG.d("PreviewData: " + previewData.getFolderPath());
            if (normalStart != null)
                LOG.d("norData: " + new Date(normalStart.getTimeInMillis()).toString());
            if (previewStart != null)
                LOG.d("pre Data : " + new Date(previewStart.getTimeInMillis()).toString());
            // Choice by start times: with normal at 08:00, preview at 10:00 and the clock at
            // 09:00, preview is played, then tryPlay(normal) runs because 09:00 is before 10:00,
            // and its result replaces playedProgram. If both start at the same instant, no branch
            // matches and nothing plays here.
            if (normalStart == null) { //normal节目没有开始时间
                playedProgram = ProgramApi.playPreview(previewData);
            } else if (previewStart == null || previewStart.before(normalStart)) {
                // preview节目未设置有效期或者在normal节目播放时间之前
                LOG.i("norDate ：" + normalStart.getTime());
                playedProgram = ProgramApi.tryPlay(normalData);  //启动时尝试播放normal节目
            } else if (normalStart.before(previewStart)) {
                // 播放preview,如果当前时间在preview开始之前，播放normal
                playedProgram = ProgramApi.playPreview(previewData);
                Calendar currentTime = Calendar.getInstance();
                if (currentTime.before(previewStart)) {
                    playedProgram = ProgramApi.tryPlay(normalData);
                }
            }
        }
        // 3、显示默认节目
        if (started) {
            PlayInfo defaultData = new PlayInfo(scheduleParam.getDefaultProgram());
            // The default program waits 5 seconds only when a program above reported it started;
            // an interrupt just ends the wait early.
            if (playedProgram) {
                try {
                    Thread.sleep(5000); //延迟5秒播放
                } catch (InterruptedException ignored) {
                }
            }
            ProgramApi.playDefault(defaultData);
        }
        // 初始化完毕
        if (callback != null) {
            callback.onInitResult(0);
        }
        reset();
    }

    /**
     * 重置所有的参数
     */
    public void reset() {
        started = false;
        callback = null;
        context = null;
    }

    /**
     * 初始化设备信息并保存软件版本信息
     */
    private boolean initDevice() {
        // The DeviceInfo constructor has already read the serial, so this only retries when the
        // SDK returned null.
        if (DeviceInfo.getInstance().getSerialNumber() == null) { // 序列号为null
            DeviceInfo.getInstance().refreshSerialNumber();
            DeviceInfo.getInstance().parseDeviceType();
        }

        DeviceInfo.getInstance().detectMcuSupport(); // 是否支持mcu

        saveVersionInfo();
        // Always true; run() does not use the value.
        return true;
    }

    private void saveVersionInfo() {
        // 保存软件版本和设备序列号
        SharedPreferences sharedPreferences = context.getSharedPreferences("dmbVersionInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String versionInfo = DMBApplication.getVersion();
        String serial = DeviceInfo.getInstance().getSerialNumber();
        LOG.d("versionInfo=" + versionInfo
                + ",deviceSerial=" + serial);
        edit.putString("versionInfo", versionInfo);
        edit.putString("deviceSerial", serial);
        // commit() writes synchronously on this worker thread; both keys land in the
        // dmbVersionInfo preferences file.
        edit.commit();
    }

    /**
     * 从停止状态恢复播放 for stop command
     */
    public static void restartPlayProgram() {
        StartInitThread.LOG.i("restart play program");
        // Playback is stopped and finished before a fresh thread with no callback replays the
        // whole startup sequence.
        ProgramApi.stopPlay();
        ProgramApi.finishProgram();
        StartInitThread loadthread = new StartInitThread(DMBApplication.getContext(), null);
        loadthread.start(); // 从停止状态继续播放
    }
}
