/*
 * Plain mutable record of one window's play time: a long key, an int window id, an int time, and
 * int start and stop values, all set without checks.
 */
package com.database.entity.playduration;

public class WindowPlayDuration {
    private long id;
    private int winId;
    private int winTime;
    private int winStartTime;
    private int winStopTime;

    /**
     * Arguments are stored in the order given; the no-argument form leaves all five at zero.
     * PlayDurationManager deletes every row of this type in both of its destroy methods.
     */
    public WindowPlayDuration(long id, int winId, int winTime,int winStartTime,int winStopTime) {
        this.id = id;
        this.winId = winId;
        this.winTime = winTime;
        this.winStartTime=winStartTime;
        this.winStopTime=winStopTime;
    }

    public WindowPlayDuration() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWinTime() {
        return winTime;
    }

    public void setWinTime(int winTime) {
        this.winTime = winTime;
    }

    public int getWinStartTime(){
        return winStartTime;
    }

    public void setWinStartTime(int winStartTime) {
        this.winStartTime = winStartTime;
    }

    public int getWinStopTime() {
        return winStopTime;
    }

    public void setWinStopTime(int winStopTime) {
        this.winStopTime = winStopTime;
    }

    public int getWinId() {
        return winId;
    }

    public void setWinId(int winId) {
        this.winId = winId;
    }
}
