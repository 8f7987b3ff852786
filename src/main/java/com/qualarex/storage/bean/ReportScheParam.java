package com.qualarex.storage.bean;

/**
 * The normal schedule that started playing: stored as JSON by StorageApi under
 * player/structure/normal_schedule_info.
 */
public class ReportScheParam {
    private String scheduleId;
    private String scheduleName;

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }
}
