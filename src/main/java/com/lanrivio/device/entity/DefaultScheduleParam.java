package com.lanrivio.device.entity;

/**
 * Whether the default schedule plays, and which one: stored as JSON by StorageApi under
 * player/structure/default_schedule_status.
 */
public class DefaultScheduleParam {
    private boolean enable;
    private String id;
    private String name;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
