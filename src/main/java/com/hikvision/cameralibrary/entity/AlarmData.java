/*
 * Carries the arguments of one alarm callback from the native SDK, its command, alarmer struct,
 * info pointer, buffer length and user pointer, so they can be handed to a listener as a result
 * payload.
 */
package com.hikvision.cameralibrary.entity;

import com.lanrivio.window.multidecode.HCNetSDKByJNA;
import com.sun.jna.Pointer;

/**
 * 报警数据
 */

public class AlarmData {
    /**
     * Command value of the payload sent when an alarm channel is set up, as opposed to a device
     * alarm.
     */
    public static final int SETUP_ALARM_CHAN_COMMAND_SUCCESS = 0;//设置报警通道成功的 command 是 0

    /**
     * One shared instance sent by IPCamera.setupAlarmChan each time a channel opens; since it has
     * setters and is not final, a change to it shows in every later setup result.
     */
    public static AlarmData SUCCESS = new AlarmData(SETUP_ALARM_CHAN_COMMAND_SUCCESS, null, null, 0, null);

    private int lCommand;
    private HCNetSDKByJNA.NET_DVR_ALARMER pAlarmer;
    /**
     * Kept as raw JNA pointers; this class neither reads nor copies what they point to.
     */
    private Pointer pAlarmInfo;
    private int dwBufLen;
    private Pointer pUser;


    public AlarmData(int lCommand, HCNetSDKByJNA.NET_DVR_ALARMER pAlarmer, Pointer pAlarmInfo, int dwBufLen,
            Pointer pUser) {
        this.lCommand = lCommand;
        this.pAlarmer = pAlarmer;
        this.pAlarmInfo = pAlarmInfo;
        this.dwBufLen = dwBufLen;
        this.pUser = pUser;
    }


    public int getlCommand() {
        return lCommand;
    }

    public void setlCommand(int lCommand) {
        this.lCommand = lCommand;
    }

    public HCNetSDKByJNA.NET_DVR_ALARMER getpAlarmer() {
        return pAlarmer;
    }

    public void setpAlarmer(HCNetSDKByJNA.NET_DVR_ALARMER pAlarmer) {
        this.pAlarmer = pAlarmer;
    }

    public Pointer getpAlarmInfo() {
        return pAlarmInfo;
    }

    public void setpAlarmInfo(Pointer pAlarmInfo) {
        this.pAlarmInfo = pAlarmInfo;
    }

    public int getDwBufLen() {
        return dwBufLen;
    }

    public void setDwBufLen(int dwBufLen) {
        this.dwBufLen = dwBufLen;
    }

    public Pointer getpUser() {
        return pUser;
    }

    public void setpUser(Pointer pUser) {
        this.pUser = pUser;
    }
}
