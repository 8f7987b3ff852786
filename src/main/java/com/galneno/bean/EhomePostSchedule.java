/*
 * A plain value holder for one schedule entry: server address and port, schedule identifiers and
 * sequence, a default flag, a 4-byte reserved array, a timing id and an effective-time string. It
 * has no byte encoding of its own. Values go in through the full constructor or the setters and
 * come back out through the getters.
 */
package com.galneno.bean;

import java.util.Arrays;

public class EhomePostSchedule {
    private static final String TAG = "EhomePostSchedule";
    private long id;
    private String serverIP;
    private int serverPort;
    private int scheduleID;
    private long scheduleSeq;
    private int isDefaultSchedual;
    /**
     * Starts as a new 4-byte array. The full constructor and setRes store the caller's array
     * reference, so later changes the caller makes to that array show through here.
     */
    private byte[] res = new byte[4];
    private int timingSchedualID;
    private String effectiveTime;

    public EhomePostSchedule() {
    }

    /**
     * Assigns every field directly with no checks, so null strings or a null res are kept as
     * given.
     */
    public EhomePostSchedule(long id, String serverIP, int serverPort, int scheduleID, long scheduleSeq, int isDefaultSchedual, byte[] res, int timingSchedualID, String effectiveTime) {
        this.id = id;
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.scheduleID = scheduleID;
        this.scheduleSeq = scheduleSeq;
        this.isDefaultSchedual = isDefaultSchedual;
        this.res = res;
        this.timingSchedualID = timingSchedualID;
        this.effectiveTime = effectiveTime;
    }

    @Override
    public String toString() {
        // Leaves out id and TAG, so two schedules that differ only by id print the same.
        return "EhomePostSchedule{" +
                "serverIP='" + serverIP + '\'' +
                ", serverPort=" + serverPort +
                ", scheduleID=" + scheduleID +
                ", scheduleSeq=" + scheduleSeq +
                ", isDefaultSchedual=" + isDefaultSchedual +
                ", res=" + Arrays.toString(res) +
                ", timingSchedualID=" + timingSchedualID +
                ", effectiveTime='" + effectiveTime + '\'' +
                '}';
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getTimingSchedualID() {
        return timingSchedualID;
    }

    public void setTimingSchedualID(int timingSchedualID) {
        this.timingSchedualID = timingSchedualID;
    }

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    public int getIsDefaultSchedual() {
        return isDefaultSchedual;
    }

    public void setIsDefaultSchedual(int isDefaultSchedual) {
        this.isDefaultSchedual = isDefaultSchedual;
    }

    public long getScheduleSeq() {
        return scheduleSeq;
    }

    public void setScheduleSeq(long sheduleSeq) {
        // The parameter is named sheduleSeq, but it still assigns the scheduleSeq field.
        this.scheduleSeq = sheduleSeq;
    }

    public int getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(int scheduleID) {
        this.scheduleID = scheduleID;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
