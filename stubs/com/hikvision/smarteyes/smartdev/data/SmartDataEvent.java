/*
 * Stand-in for the face service client's event (vendor face SDK, not available here): posted on
 * EventBus when the service has new results; type 0 = face identify results.
 */
package com.hikvision.smarteyes.smartdev.data;

public class SmartDataEvent {
    private final int dataType;

    public SmartDataEvent(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }
}
