/*
 * Carries the parameters of a schedule posted over ISAPI. These are a server IP and port, a
 * schedule ID, a task send serial number and a type, a timed schedule ID, an effective time, a
 * terminal ID, the XML unique sequence number and size, and a storage ID. Some fields carry the
 * datacheck annotations Ip, Port, Opt and CalString, but the class itself stores every value as
 * given. toString lists all eleven of this class's fields.
 */
package com.qualarex.communication.cmddata;

import com.qualarex.communication.datacheck.CalString;
import com.qualarex.communication.datacheck.Ip;
import com.qualarex.communication.datacheck.Opt;
import com.qualarex.communication.datacheck.Port;

public class CmdIsapiPostSchedule extends CmdData {
    /**
     * Server address IP(String)
     */
    @Ip
    private String serverIP;
    /**
     * Server port (int[0-65535])
     */
    @Port
    private int serverPort;
    //ISAPI Interface message body

    //任务ID[int]
    private int scheduleID;

    /**
     * Task to send serial number (int)
     */
    private int scheduleSeq;

    /**
     * Task type
     */
    @Opt(data = "normal,default,intelligence,preRelease")
    private String scheduleType;

    /**
     * Scheduled tasks ID（int）
     */
    private int timingScheduleID;

    /**
     * 任务生效时间（String）
     */
    @CalString
    private String effectiveTime;

    /**
     * Terminal ID（int）
     */
    private int terminalID;

    /**
     * XML unique sequence number（int）
     */
    private int xmlUniqueSeq;

    /**
     * XML size (int)
     */
    private int xmlSize;


    /**
     * The only string field here without a datacheck annotation; it is null until setStorageId is
     * called.
     */
    private String storageId;


    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(int scheduleID) {
        this.scheduleID = scheduleID;
    }

    public int getScheduleSeq() {
        return scheduleSeq;
    }

    public void setScheduleSeq(int scheduleSeq) {
        this.scheduleSeq = scheduleSeq;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    /**
     * Stores any string; the Opt annotation on the field lists normal, default, intelligence and
     * preRelease as one comma-separated string.
     */
    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getTimingScheduleID() {
        return timingScheduleID;
    }

    public void setTimingScheduleID(int timingScheduleID) {
        this.timingScheduleID = timingScheduleID;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(int terminalID) {
        this.terminalID = terminalID;
    }

    public int getXmlUniqueSeq() {
        return xmlUniqueSeq;
    }

    public void setXmlUniqueSeq(int xmlUniqueSeq) {
        this.xmlUniqueSeq = xmlUniqueSeq;
    }

    public int getXmlSize() {
        return xmlSize;
    }

    public void setXmlSize(int xmlSize) {
        this.xmlSize = xmlSize;
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    @Override
    public String toString() {
        super.toString();
        // Only this class's fields appear, in declaration order, with string values single-quoted
        // except storageId, e.g. scheduleType='normal', ..., storageId=null.
        return "CmdIsapiPostSchedule{" +
                "serverIP='" + serverIP + '\'' +
                ", serverPort=" + serverPort +
                ", scheduleID=" + scheduleID +
                ", scheduleSeq=" + scheduleSeq +
                ", scheduleType='" + scheduleType + '\'' +
                ", timingScheduleID=" + timingScheduleID +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", terminalID=" + terminalID +
                ", xmlUniqueSeq=" + xmlUniqueSeq +
                ", xmlSize=" + xmlSize +
                ", storageId=" + storageId +
                '}';
    }
}
