package com.database.entity.playduration;

/**
 * Holder for one program's summed play time and play count; the id is the program id. The start
 * time is the low 32 bits of the clock reading of the last count.
 */
public class ProgramPlayDuration {
    private long id;
    private int programId;
    private int playDuration;
    private int playCount;
    private int startTime;
    private int stopTime;

    public ProgramPlayDuration(long id, int programId, int playDuration, int playCount,
            int startTime, int stopTime) {
        this.id = id;
        this.programId = programId;
        this.playDuration = playDuration;
        this.playCount = playCount;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public ProgramPlayDuration() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }
}
