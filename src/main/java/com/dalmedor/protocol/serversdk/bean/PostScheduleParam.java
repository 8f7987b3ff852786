/*
 * Decodes the fixed 88-byte program-schedule record received from the server into plain fields.
 * setEhomeCmdData copies the record out of the incoming array, then reads each field at offsets
 * built by chaining START and SIZE constants, with the four reserved bytes copied out between the
 * type flag and the timing schedule ID. Parsing is one-way: the send side returns no bytes.
 * Setters let other code fill the same fields directly.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.hikvision.common.TypeTransform;

/**
 * 发布节目单命令的解析
 * <p>
 * typedef struct {
 * char byServerIP[32];          //服务器的IP
 * DWORD dwServerPort;           //服务器的PORT
 * DWORD dwScheduleID;           //节目单唯一ID号
 * DWORD dwScheduleSeq;          //节目单唯一序列号
 * DWORD dwIsDefaultSchedual;    //当前节目单类型：0:为定时节目，1：默认节目
 * char byRes[4];                //预留
 * DWORD dwTimingScheduleID;     //定时节目单ID,无定时节目则为空
 * char byEffectiveTime[32];     //定时节目的起效时间
 * }
 */
public class PostScheduleParam extends ServerData {

    /**
     * 88 = 32 (IP) + 6 × 4 (port, schedule ID, sequence, type, reserved, timing ID) + 32
     * (effective time); the offsets are IP 0, port 32, schedule ID 36, sequence 40, type 44,
     * reserved 48, timing ID 52 and effective time 56.
     */
    private static final int EHOME_POSTSCHE_SIZE = 88;
    //服务器的IP偏移
    private static final int EHOME_POSTSCHE_SERVERIP_START = 0;
    //服务器的IP字节数
    private static final int EHOME_POSTSCHE_SERVERIP_SIZE = 32;
    //服务器的PORT偏移
    private static final int EHOME_POSTSCHE_SERVERPORT_START = EHOME_POSTSCHE_SERVERIP_START + EHOME_POSTSCHE_SERVERIP_SIZE;
    //服务器的PORT字节数
    private static final int EHOME_POSTSCHE_SERVERPORT_SIZE = 4;
    //节目单唯一ID号偏移
    private static final int EHOME_POSTSCHE_SCHEID_START = EHOME_POSTSCHE_SERVERPORT_START + EHOME_POSTSCHE_SERVERPORT_SIZE;
    //节目单唯一ID号字节数
    private static final int EHOME_POSTSCHE_SCHEID_SIZE = 4;
    //节目单唯一序列号偏移
    private static final int EHOME_POSTSCHE_SCHESEQ_START = EHOME_POSTSCHE_SCHEID_START + EHOME_POSTSCHE_SCHEID_SIZE;
    //节目单唯一序列号字节数
    private static final int EHOME_POSTSCHE_SCHESEQ_SIZE = 4;
    //当前节目单类型偏移：0为定时节目，1为默认节目
    private static final int EHOME_POSTSCHE_DEFAULT_START = EHOME_POSTSCHE_SCHESEQ_START + EHOME_POSTSCHE_SCHESEQ_SIZE;
    //当前节目单类型字节数
    private static final int EHOME_POSTSCHE_DEFAULT_SIZE = 4;
    //预留偏移
    private static final int EHOME_POSTSCHE_RES_START = EHOME_POSTSCHE_DEFAULT_START + EHOME_POSTSCHE_DEFAULT_SIZE;
    private static final int EHOME_POSTSCHE_RES_SIZE = 4;
    //定时节目单ID偏移
    private static final int EHOME_POSTSCHE_TIMESCHEID_START = EHOME_POSTSCHE_RES_START + EHOME_POSTSCHE_RES_SIZE;
    //定时节目单ID字节数
    private static final int EHOME_POSTSCHE_TIMESCHEID_SIZE = 4;
    //定时节目单的起效时间偏移
    private static final int EHOME_POSTSCHE_EFFECTIME_START = EHOME_POSTSCHE_TIMESCHEID_START + EHOME_POSTSCHE_TIMESCHEID_SIZE;
    //定时节目单的起效时间字节数
    private static final int EHOME_POSTSCHE_EFFECTIME_SIZE = 32;

    private String serverIP;
    private int serverPort;
    private int scheduleID;
    /**
     * Declared long but filled from recvBufToInt, so it carries the value of one 4-byte field.
     */
    private long scheduleSeq;
    /**
     * Per the struct, 0 marks a timed schedule and 1 a default one; the parser stores the decoded
     * value without checking it.
     */
    private int isDefaultSchedual;
    private byte[] res = new byte[EHOME_POSTSCHE_RES_SIZE];
    /**
     * The struct describes this ID as empty when there is no timed schedule; the code keeps
     * whatever the 4 bytes decode to.
     */
    private int timingSchedualID;
    private String effectiveTime;

    public PostScheduleParam() {
    }

    public PostScheduleParam(int id) {
        super(id);
    }

    public PostScheduleParam(int id, int source) {
        super(id, source);
    }


    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getServerIP() {
        return serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }


    public int getScheduleID() {
        return scheduleID;
    }

    public long getScheduleSeq() {
        return scheduleSeq;
    }

    public int getIsDefaultSchedual() {
        return isDefaultSchedual;
    }

    /**
     * Returns the internal array itself, so changes the caller makes to it alter this object's
     * stored bytes.
     */
    public byte[] getRes() {
        return res;
    }

    public int getTimingSchedualID() {
        return timingSchedualID;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setScheduleID(int scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setScheduleSeq(long scheduleSeq) {
        this.scheduleSeq = scheduleSeq;
    }

    public void setIsDefaultSchedual(int isDefaultSchedual) {
        this.isDefaultSchedual = isDefaultSchedual;
    }

    public void setTimingSchedualID(int timingSchedualID) {
        this.timingSchedualID = timingSchedualID;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    @Override
    public int setEhomeCmdData(byte data[], int offset) {
        // The copy makes offsets relative to 0; fewer than 88 bytes after offset makes
        // System.arraycopy throw IndexOutOfBoundsException before any field is set.
        byte[] buf = new byte[EHOME_POSTSCHE_SIZE];
        System.arraycopy(data, offset, buf, 0, EHOME_POSTSCHE_SIZE);
        serverIP = TypeTransform.recvBufToString(buf, EHOME_POSTSCHE_SERVERIP_START, EHOME_POSTSCHE_SERVERIP_SIZE);
        serverPort = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_SERVERPORT_START, EHOME_POSTSCHE_SERVERPORT_SIZE);
        scheduleID = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_SCHEID_START, EHOME_POSTSCHE_SCHEID_SIZE);
        scheduleSeq = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_SCHESEQ_START, EHOME_POSTSCHE_SCHESEQ_SIZE);
        isDefaultSchedual = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_DEFAULT_START, EHOME_POSTSCHE_DEFAULT_SIZE);
        // 提取预留字节
        System.arraycopy(buf, EHOME_POSTSCHE_RES_START, res, 0, EHOME_POSTSCHE_RES_SIZE);
        timingSchedualID = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_TIMESCHEID_START, EHOME_POSTSCHE_TIMESCHEID_SIZE);
        // The effective time is the last field, bytes 56 to 87 of the record.
        effectiveTime = TypeTransform.recvBufToString(buf, EHOME_POSTSCHE_EFFECTIME_START, EHOME_POSTSCHE_EFFECTIME_SIZE);
        // Returns 0 whenever parsing completes.
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // A zero-length array, so this object contributes no payload bytes when sent.
        return new byte[0];
    }

    @Override
    public String toString() {
        // The reserved bytes are left out of the text.
        StringBuilder strBuilder = new StringBuilder(100);
        strBuilder.append("PostScheduleParam{").append(super.toString());
        strBuilder.append("serverIP = ").append(serverIP).append(",");
        strBuilder.append("serverPort = ").append(serverPort).append(",");
        strBuilder.append("scheduleID = ").append(scheduleID).append(",");
        strBuilder.append("scheduleSeq = ").append(scheduleSeq).append(",");
        strBuilder.append("isDefaultSchedual = ").append(isDefaultSchedual).append(",");
        strBuilder.append("timingSchedualID = ").append(timingSchedualID).append(",");
        strBuilder.append("effectiveTime = ").append(effectiveTime).append(",");
        strBuilder.append("}");
        return strBuilder.toString();
    }
}
