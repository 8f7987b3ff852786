package com.lanrivio.device.entity;

/**
 * Whether the default schedule plays, and which one: stored as JSON by StorageApi under
 * player/structure/default_schedule_status.
 */
public class DefaultScheduleParam {
    private boolean enable;
    private String id;
    private String name;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
