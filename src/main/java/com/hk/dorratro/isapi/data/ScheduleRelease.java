package com.hk.dorratro.isapi.data;

/**
 * A schedule release from the cloud link: task id, command type ("cancel" cancels the task), effective time (ISO 8601) and where the release file lies.
 */
public class ScheduleRelease {
    private String taskId;
    private String commandType;
    private String effectiveTime;
    private SourceInfo sourceInfo;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    @Override
    public String toString() {
        return "ScheduleRelease{" + "taskId=" + taskId + ", " + "commandType=" + commandType + ", " + "effectiveTime=" + effectiveTime + ", " + "sourceInfo=" + sourceInfo + "}";
    }
}
