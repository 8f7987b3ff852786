/*
 * Holds a program's play timing: a time type, an end time kept as text and an integer duration.
 */
package com.hk.dorratro.isapi.data;

/**
 * @ClassName PlayTime
 * Description 节目播放时间
 */
public class PlayTime {

    private String timeType;
    private String endTime;
    private int duration;

    @Override
    public String toString() {
        // Uses the same name = value layout with a trailing comma, so a fresh object gives
        // PlayTime[timeType = null,endTime = null,duration = 0,].
        return "PlayTime[" +
                "timeType = " + timeType + "," +
                "endTime = " + endTime + "," +
                "duration = " + duration + "," +
                "" +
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
