/*
 * Carries the settings an alarm client is created from. Each setter returns this so the object can
 * be built in one chain. IsupClientV5.initAlarmClient runs checkParam before passing the object to
 * native code and stores it only when the check passes.
 */
package com.hikvision.isup5.bean;

import android.text.TextUtils;

import com.hikvision.common.Logger;

/***
 *  Alarm server parameters
 */
public class IsupAlarmParam {

    private static final String TAG = "IsupAlarmParam";

    /**
     * 设备类型，当前支持DVR
     */
    private int deviceType;
    /**
     * 设备上下线状态
     */
    private int deviceState;
    /**
     * 设备序列号
     */
    private String deviceSerial;
    /**
     * 设备子序列号
     */
    private String deviceSubSerial;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备自定义id
     */
    private String deviceId;
    /**
     * ISUP注册需要的key
     */
    private String isupKey;
    /**
     * 服务器IP，表示NMS IP，登录用户与设备驻留服务器IP不一致，2.0最多三级
     */
    private String serverIp;
    /**
     * 服务器端口，对应NMS 端口,表示NMS 端口，2.0最多三级
     */
    private int serverPort;

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Returning this allows a chain such as new
     * IsupAlarmParam().setDeviceSerial(serial).setServerIp(ip).setServerPort(port).
     */
    public IsupAlarmParam setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public IsupAlarmParam setDeviceState(int deviceState) {
        this.deviceState = deviceState;
        return this;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public IsupAlarmParam setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        return this;
    }

    public String getDeviceSubSerial() {
        return deviceSubSerial;
    }

    public IsupAlarmParam setDeviceSubSerial(String deviceSubSerial) {
        this.deviceSubSerial = deviceSubSerial;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public IsupAlarmParam setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public IsupAlarmParam setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getIsupKey() {
        return isupKey;
    }

    public IsupAlarmParam setIsupKey(String isupKey) {
        this.isupKey = isupKey;
        return this;
    }

    public String getServerIp() {
        return serverIp;
    }

    public IsupAlarmParam setServerIp(String serverIp) {
        this.serverIp = serverIp;
        return this;
    }

    public int getServerPort() {
        return serverPort;
    }

    public IsupAlarmParam setServerPort(int serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    /**
     * TextUtils.isEmpty treats null and a zero-length string alike, so six String fields must hold
     * text. deviceType, deviceState and serverPort are not checked, so a port of 0 still passes.
     * For example, a serial set but a null deviceId logs every field and returns false.
     */
    public boolean checkParam() {
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(deviceId) ||
                TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceSubSerial) ||
                TextUtils.isEmpty(isupKey) || TextUtils.isEmpty(serverIp)) {
            Logger.d(TAG, "IsupAlarmParam{" +
                    "deviceType=" + deviceType +
                    ", deviceState=" + deviceState +
                    ", deviceSerial='" + deviceSerial + '\'' +
                    ", deviceSubSerial='" + deviceSubSerial + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", isupKey='" + isupKey + '\'' +
                    ", serverIp='" + serverIp + '\'' +
                    ", serverPort=" + serverPort +
                    '}');
            return false;
        }
        return true;
    }
}
