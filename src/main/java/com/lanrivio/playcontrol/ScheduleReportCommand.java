/*
 * Builds a fixed 160-byte command that reports a schedule id, a program id and a begin and end
 * time, with a header made by CommandHead under command code 65543. Setters return this so that
 * calls can be chained.
 */
package com.lanrivio.playcontrol;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.lanrivio.protocol.CommandHead;

public class ScheduleReportCommand extends CommandHead {

    private String scheduleId;
    private String programId;
    private Date beginTime;
    private Date endTime;

    public ScheduleReportCommand() {
        super(65543);
    }

    public Date getEndTime() {
        return endTime;
    }

    public ScheduleReportCommand setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public ScheduleReportCommand setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public ScheduleReportCommand setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
        return this;
    }

    public String getProgramId() {
        return programId;
    }

    public ScheduleReportCommand setProgramId(String programId) {
        this.programId = programId;
        return this;
    }

    /**
     * The ids are parsed with Integer.valueOf, so each must be a decimal string that fits in an
     * int, or a NumberFormatException is thrown. The ids are written as 4-byte ints at offsets 24
     * and 28; the begin time string starts at 32 and the end time at 96.
     */
    @Override
    public byte[] getCommandData() {
        byte[] data = createHead(160);
        intToSendBuffer(data, Integer.valueOf(this.getScheduleId()), 24, 4);
        intToSendBuffer(data, Integer.valueOf(this.getProgramId()), 28, 4);
        stringToSendBuffer(data, formatTime(this.getBeginTime()), 32);
        stringToSendBuffer(data, formatTime(this.getEndTime()), 96);
        return data;
    }

    /**
     * A null date becomes an empty string; otherwise the result is 14 digits, for example
     * 20240105083000.
     */
    private String formatTime(Date date) {
        if (date == null)
            return "";
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        return f.format(date);
    }

    @Override
    public String toString() {
        return super.toString() + ",schid[" + getScheduleId() + "],pid[" + getProgramId()
                + "],st[" + formatTime(getBeginTime()) + "],et[" + formatTime(getEndTime()) + "]";
    }
}
