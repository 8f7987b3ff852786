/*
 * Builds an alarm upload message that reports a main and a sub error code with their descriptions.
 * It is stamped with the device serial number as the identify code. The three-argument constructor
 * gives a ready message, while the no-argument one leaves every field to the setters.
 */
package com.qualarex.communication.cmddata;

import com.lanrivio.activity.DeviceInfo;

/**
 * Comment:上报报警类信息
 */
public class CmdAlarmReport extends CmdData{
    private String identifyCode;//终端识别码
    private int terId;//终端号
    private int errMainCode;//主错误码
    private int errSubCode;//子错误码
    /**
     * Both descriptions start as empty strings, so they are null only if null is passed in; the
     * constructor replaces errDesc only.
     */
    private String errDesc = "";//主错误信息
    private String errSubDesc = "";//子错误信息

    /**
     * Leaves cmdId at CmdData's -1 and identifyCode null until they are set.
     */
    public CmdAlarmReport() {}

    public CmdAlarmReport(int errMainCode, int errSubCode, String mainDesc){
        // Ties the report to CMD_ALARM_UPLOAD; terId stays 0 and errSubDesc stays empty.
        super(Cmd.CMD_ALARM_UPLOAD);
        // The serial number is read from the DeviceInfo singleton once, at construction, and the
        // getter returns that stored value.
        this.identifyCode = DeviceInfo.getInstance().getSerialNumber();
        this.errMainCode = errMainCode;
        this.errSubCode  = errSubCode;
        this.errDesc     = mainDesc;
    }

    public int getTerId() {
        return terId;
    }

    public void setTerId(int terId) {
        this.terId = terId;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    public void setErrMainCode(int errMainCode) {
        this.errMainCode = errMainCode;
    }

    public void setErrSubCode(int errSubCode) {
        this.errSubCode = errSubCode;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public void setErrSubDesc(String errSubDesc) {
        this.errSubDesc = errSubDesc;
    }

    public String getIdentifyCode() {
        return identifyCode;
    }

    public int getErrMainCode() {
        return errMainCode;
    }

    public int getErrSubCode() {
        return errSubCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public String getErrSubDesc() {
        return errSubDesc;
    }

    @Override
    public String toString() {
        String command = super.toString();
        return "CmdAlarmReport[" + "command = " + command + ","
                        + "identifyCode = " + identifyCode + ","
                        + "errMainCode = " + errMainCode + ","
                        + "errSubCode = " + errSubCode + ","
                        + "errDesc = " + errDesc + ","
                        + "errSubDesc = " + errSubDesc + "};";
    }
}
