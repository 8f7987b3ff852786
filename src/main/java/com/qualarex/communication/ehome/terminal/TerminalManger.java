/*
 * Reports the terminal's play state and alarms to the server, and reacts to play commands. Two
 * static flags, shared by every instance, record whether the DalmeDorIn app or another app is in
 * the foreground. reportTermStatusToServer checks them to pick the play type. createUploadInfo
 * then builds a CmdTerminalStatus, and sendToServer wraps it in a DMBEvent and hands it to
 * CommunicateService. Alarm reports take the same sendToServer path.
 */
package com.qualarex.communication.ehome.terminal;

import android.os.SystemClock;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.StartInitThread;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.util.DeviceInfoProvider;
import com.qualarex.communication.CommunicateService;
import com.qualarex.communication.cmddata.CmdAlarmReport;
import com.qualarex.communication.cmddata.CmdTerminalStatus;
import com.qualarex.devicesetting.settings.BasicSetting;

import org.greenrobot.eventbus.EventBus;

public class TerminalManger {
    private static final Logger LOGGER = Logger.getLogger("TerminalManger",
            "COMMON");
    /**
     * This is static, so the instance getters below read the same value that every other instance
     * sees. It is changed through the static setters.
     */
    private static boolean isDalmeDorIn = false;
    public static boolean isOtherApp = false;

    public static void setDalmeDorIn(boolean isDalmeDorIn) {
        TerminalManger.isDalmeDorIn = isDalmeDorIn;
    }

    public boolean isOtherApp() {
        return isOtherApp;
    }

    public boolean isDalmeDorIn() {
        return isDalmeDorIn;
    }

    public static void setOtherApp(boolean isOtherApp) {
        TerminalManger.isOtherApp = isOtherApp;
    }

    public void startPlay() {
        LOGGER.i("startPlay");
        // With the screen on, the program is restarted. With it off, playback is stopped, the
        // program is finished and a CLOSE_SCREEN event is posted, so nothing is left playing on a
        // dark screen.
        if (BasicSetting.screenIsOn()) {
            StartInitThread.restartPlayProgram();
        } else {
            LOGGER.i("screen is off");
            ProgramApi.stopPlay();
            ProgramApi.finishProgram();
            EventBus.getDefault().post(new DMBEvent(EventType.CLOSE_SCREEN));
        }

    }

    public void stopPlay() {
        LOGGER.i("stopPlay");
        ProgramApi.stopPlay();
    }

    /**
     * Here, and in each method below down to restoreConfig, the only action is a log line.
     */
    public void insert() {
        LOGGER.i("insert");

    }

    public void stopInsert() {
        LOGGER.i("stopInsert");

    }

    public void cancelInsert() {
        LOGGER.i("cancelInsert");

    }

    public void screenOpen() {
        LOGGER.i("screenOpen");

    }

    public void showPublishStaus() {
        LOGGER.i("showPublishStaus");

    }

    public void hidePublishStaus() {
        LOGGER.i("hidePublishStaus");

    }

    public void restoreConfig() {
        LOGGER.i("restoreConfig");

    }

    /**
     * 将播放状态上报
     */
    public static void reportTermStatusToServer() {
        reportTermStatusToServer(ProgramApi.getPlayState(),
                ProgramApi.getPlayStateForStorage());
    }

    public static void reportTermStatusToServer(int nPlayType,
            int nPlayTypeForStorage) {
        if ("0.0.0.0".equals(BasicSetting.getIp())) {
            SystemClock.sleep(1000);
        }
        // DalmeDorIn in the foreground wins over isOtherApp; both replace the play type with code 6
        // or 7 and fix the storage type at 1, ignoring the arguments.
        if (isDalmeDorIn) {
            LOGGER.i("DalmeDorIn is top");
            createUploadInfo(6, 1);// 前台为FocSignIn
        } else if(isOtherApp) {
            LOGGER.i("OtherApp is top");
            createUploadInfo(7, 1);// 前台为其他app

        }else {
            createUploadInfo(nPlayType, nPlayTypeForStorage);
        }
    }

    /**
     * The storage play type is stored through setInsertType. The IP is read again here, after any
     * pause above, rather than passed in.
     */
    private static void createUploadInfo(int nPlayType, int nPlayTypeForStorage) {
        CmdTerminalStatus status = new CmdTerminalStatus();
        status.setLocalIp(BasicSetting.getIp()); // IP地址
        status.setSoftVersion(DMBApplication.getVersion()); // 软件版本信息
        status.setPlayType(nPlayType).setInsertType(nPlayTypeForStorage); // 适配存储介质播放

        status.setTerminalType(DeviceInfoProvider.getInstance().getTerminalType());

        LOGGER.i(status.toString());
        sendToServer(DMBEvent.create(EventType.EVENT_TERMINAL_STATUS_CHANGE)
                .setObj(status));

    }

    /**
     * 告警信息上报
     */
    public static void alarmStatusToServer(CmdAlarmReport cmdAlarmReport) {
        // The report is sent unchanged under EVENT_ALARM_REPORT, through the same path as status
        // reports.
        sendToServer(DMBEvent.create(EventType.EVENT_ALARM_REPORT).setObj(
                cmdAlarmReport));
    }

    private static void sendToServer(DMBEvent event) {
        CommunicateService.getInstance().reportServerData(event);
    }

}
