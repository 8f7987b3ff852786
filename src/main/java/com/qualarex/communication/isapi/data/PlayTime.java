/*
 * Describes when an insert stops playing, through a time-type string, an end-time string and an
 * int duration.
 */
package com.qualarex.communication.isapi.data;

public class PlayTime {

    private String timeType;
    private String endTime;
    /**
     * This reads 0 until set, and the setter takes any int without a check.
     */
    private int duration;

    @Override
    public String toString() {
        return "PlayTime[timeType = " + timeType + "," +
                "endTime = " + endTime + "," +
                "duration = " + duration + "," +
                "]";
    }

    public String getTimeType() {
        return timeType;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
