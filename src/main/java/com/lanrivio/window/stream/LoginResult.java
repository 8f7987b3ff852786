/*
 * Holds the outcome of one device login, as filled in by IPCLoginHelper and IPCLoginWorker:
 * success flag, login id or error code, channel range and device type, plus the stream resolution
 * and encoding type set by IPCLoginWorker.
 */
package com.lanrivio.window.stream;

public class LoginResult {

    /**
     * 编码类型
     */
    private int encType = 100;

    public int getEncType() {
        return encType;
    }

    public void setEncType(int encType) {
        this.encType = encType;
    }

    /**
     * 分辨率
     */
    private int resolution;

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    //连接到的设备类型
    private int deviceType ;
    //开始通道
    private int startChannel ;
    //通道总数
    private int channelCount;
    //登录Id
    private int loginId;
    //是否登录成功
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getLoginId() {
        return loginId;
    }

    /**
     * After a failed login this holds the SDK's last error code, not a login id.
     */
    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public int getStartChannel() {
        return startChannel;
    }

    public void setStartChannel(int startChannel) {
        this.startChannel = startChannel;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }


}
