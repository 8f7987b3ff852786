/*
 * Holds the rules for each deploy field of a camera alarm entry as text, not real values. isDeploy
 * defaults to an option list and the other fields default to a min and max pair. The field names
 * match CmdAlarmIpc, but here every field is a String.
 */
package com.qualarex.communication.cmddata;

/**
 * 获取IPC配置列表的返回结构
 */
public class CmdDeployInfoListCap extends CmdData{
    /**
     * Because the defaults are literal rule strings, a new object already carries the full
     * description, and the setters replace them.
     */
    private String isDeploy = "{@opt:[true,false]}";//是否布防
    private String terminalId = "{@min:1,@max:1}";//终端ID
    private String deviceIp = "{@min:1,@max:1}";//设备IP地址
    private String devicePort = "{@min:1,@max:1}";//设备端口号
    private String userName = "{@min:1,@max:1}";//用户名
    private String passWord = "{@min:1,@max:1}";//密码
    private String channelNo = "{@min:1,@max:1}";//通道号
    private String deployType = "{@min:1,@max:1}";//布撤防类型
    public String getIsDeploy() {
        return isDeploy;
    }

    public void setIsDeploy(String isDeploy) {
        this.isDeploy = isDeploy;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    /**
     * The accessor names differ from the fields. userName's getter gives the property
     * deployUserName while its setter gives deviceUserName, and passWord and channelNo appear as
     * devicePassWord and deviceChannelNo. Getter-based serializers therefore use the method names,
     * not the field names.
     */
    public String getDeployUserName() {
        return userName;
    }

    public void setDeviceUserName(String userName) {
        this.userName = userName;
    }

    public String getDevicePassWord() {
        return passWord;
    }

    public void setDevicePassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getDeviceChannelNo() {
        return channelNo;
    }

    public void setDeviceChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }
    public String getDeployType() {
        return deployType;
    }

    public void setDeployType(String deployType) {
        this.deployType = deployType;
    }

    /**
     * passWord is left out of the text; 100 is only the builder's starting capacity and it grows
     * past that.
     */
    @Override
    public String toString() {
        return new StringBuilder(100)
                .append("DeployInfoListCap{").append(super.toString())
                .append("DeployInfo{").append(":")
                .append("isDeploy = ").append(isDeploy).append(",")
                .append("terminalId = ").append(terminalId).append(",")
                .append("deviceIp = ").append(deviceIp).append(",")
                .append("devicePort = ").append(devicePort).append(",")
                .append("userName = ").append(userName).append(",")
                .append("channelNo = ").append(channelNo).append(",")
                .append("deployType = ").append(deployType).append(",")
                .append("}")
                .append("}")
                .toString();
    }
}
