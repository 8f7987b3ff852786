/*
 * Carries one string, oldTaskId, on top of the common CmdData fields; it is null until set.
 */
package com.qualarex.communication.cmddata;

public class CmdIsapiReleaseCancel extends CmdData {

    private String oldTaskId;


    public String getOldTaskId() {
        return oldTaskId;
    }

    public void setOldTaskId(String oldTaskId) {
        this.oldTaskId = oldTaskId;
    }
}
