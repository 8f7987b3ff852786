/*
 * Holds the event fields common to uploaded reports, each mapped to a fixed JSON name and ordinal
 * for fastjson. Subclasses extend it with one nested object and reuse toString as the opening part
 * of their own text.
 */
package com.qualarex.communication.cmddata;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Event report the terminal sends up as ISAPI JSON. Its fields take ordinals 1-12; a subclass
 * puts its own object after them (ordinal 13).
 */
public class IsapiReport {
    @JSONField(name = "ipAddress", ordinal = 1)
    private String ipAddress;

    /**
     * Ordinals jump from 1 to 9, so the output order is ipAddress, eventType, eventState,
     * eventDescription, deviceID.
     */
    @JSONField(name = "eventType", ordinal = 9)
    private String eventType;

    @JSONField(name = "eventState", ordinal = 10)
    private String eventState;

    @JSONField(name = "eventDescription", ordinal = 11)
    private String eventDescription;

    @JSONField(name = "deviceID", ordinal = 12)
    private String deviceID;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventState() {
        return eventState;
    }

    public void setEventState(String eventState) {
        this.eventState = eventState;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    @Override
    public String toString() {
        // The trailing ", " lets a subclass append its own field right after this text.
        return "ipAddress=" + ipAddress + ", eventType=" + eventType + ", eventState=" + eventState
                + ", eventDescription=" + eventDescription + ", deviceID=" + deviceID + ", ";
    }
}
