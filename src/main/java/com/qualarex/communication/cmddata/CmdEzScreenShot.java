package com.qualarex.communication.cmddata;

/**
 * Screen shot asked for over the cloud link, for the given task.
 */
public class CmdEzScreenShot extends CmdData {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "CmdEzScreenShot{" + super.toString() + "taskId = " + taskId + "}";
    }
}
