/*
 * Holds the native handles of one logged-in session, the login, stream and alarm ids, together
 * with device info structs and an IP address.
 */
package com.hikvision.cameralibrary.entity;

import com.hikvision.netsdk.NET_DVR_DEVICECFG_V40;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

/**
 * IPC/nvr config 配置信息封装类
 */

public class DeviceConfig {
    /**
     * Marks a handle that is not open; IPCamera compares stream and alarm ids with it to decide
     * whether they may be opened or closed, and a failed real-play call also yields -1.
     */
    public static final int ID_IS_NULL = -1;

    /**
     * Stream and alarm ids start at ID_IS_NULL so a new session has neither open; only the login
     * id is set by the constructor.
     */
    private int loginId = ID_IS_NULL;
    private int streamId = ID_IS_NULL;
    private int alarmId = ID_IS_NULL;

    private NET_DVR_DEVICEINFO_V30 deviceInfo;
    private NET_DVR_DEVICECFG_V40 deviceInfo2;

    /**
     * Package-private, unlike the other fields, so classes in the entity package can set it
     * without the setter.
     */
    String IpAddress;


    public DeviceConfig(int loginId) {
        this.loginId = loginId;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public NET_DVR_DEVICEINFO_V30 getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(NET_DVR_DEVICEINFO_V30 deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public NET_DVR_DEVICECFG_V40 getDeviceInfo2() {
        return deviceInfo2;
    }

    public void setDeviceInfo2(NET_DVR_DEVICECFG_V40 deviceInfo2) {
        this.deviceInfo2 = deviceInfo2;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }
}
