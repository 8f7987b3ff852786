/*
 * Holds one network camera's arm and disarm alarm settings: terminal, camera address, port and
 * login, channel, deploy type, and whether to arm. It is a plain getter and setter holder, and the
 * command metadata comes from CmdData.
 */
package com.qualarex.communication.cmddata;

import com.qualarex.communication.datacheck.Opt;
import com.qualarex.communication.datacheck.Port;

/**
 * Describe：网络摄像机布撤防报警信息上传
 */
public class CmdAlarmIpc extends CmdData {
    /**
     * Opt from the datacheck package is given "0,1" for this int field.
     */
    @Opt(data = "0,1")
    private int deployType;//布撤防类型
    private String channelNo;//通道号
    private String passWord;//密码
    @Port
    private int devicePort;//设备端口号
    private int terminalId;//终端ID
    private String userName;//用户名
    private String deviceIp;//设备IP地址
    private boolean isDeploy;//是否布防

    /**
     * Because the accessors are named isDeploy and setDeploy, getter-based tools see a property
     * called "deploy", not "isDeploy".
     */
    public boolean isDeploy() {
        return isDeploy;
    }
    public void setDeploy(boolean deploy) {
        isDeploy = deploy;
    }
    public int getTerminalId() {
        return terminalId;
    }
    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }
    public String getDeviceIp() {
        return deviceIp;
    }
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }
    public int getDevicePort() {
        return devicePort;
    }
    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getPassWord() {
        return passWord;
    }
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
    public String getChannelNo() {
        return channelNo;
    }
    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }
    public int getDeployType() {
        return deployType;
    }
    public void setDeployType(int deployType) {
        this.deployType = deployType;
    }

    /**
     * The password text never appears: null prints as null and any other value prints as '****'.
     */
    @Override
    public String toString() {
        super.toString();
        return "CmdAlarmIpc{" +
                "isDeploy=" + isDeploy +
                ", terminalId=" + terminalId +
                ", deviceIp='" + deviceIp + '\'' +
                ", devicePort=" + devicePort +
                ", userName='" + userName + '\'' +
                ", passWord=" + (passWord == null ? "null" : "'****'") +
                ", channelNo='" + channelNo + '\'' +
                ", deployType=" + deployType +
                '}';
    }
}
