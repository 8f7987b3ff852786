/*
 * A plain value object for one material's play statistics: a key, the material id, summed play
 * duration, play count, and start and stop times as long values. It only stores what its setters
 * or the all-fields constructor give it, without checks or calculation.
 */
package com.database.entity.playduration;

/**
 * Holder for one material's summed play time and play count; the id is the material id.
 */
public class MaterialPlayDuration {
    /**
     * Key field; per the class comment it carries the material id, so it repeats materialId.
     */
    private long id;
    private int materialId;
    private int playDuration;
    private int playCount;
    /**
     * long here, while ProgramPlayDuration keeps its start and stop times as int.
     */
    private long startTime;
    private long stopTime;

    /**
     * Sets all six fields at once, in the same order as the getters.
     */
    public MaterialPlayDuration(long id, int materialId, int playDuration, int playCount,
            long startTime, long stopTime) {
        this.id = id;
        this.materialId = materialId;
        this.playDuration = playDuration;
        this.playCount = playCount;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    /**
     * Leaves every field at zero, for filling through the setters.
     */
    public MaterialPlayDuration() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }
}
