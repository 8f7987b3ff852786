/*
 * Holds one insert request as a mutable bean with a type string, a task id and nested play-time,
 * program and material parts. No field is checked or given a default, so any field reads null
 * until it is set.
 */
package com.qualarex.communication.isapi.data;

public class InsertInfo {

    private String insertType;
    private String taskId;
    private PlayTime playTime;
    private ProgramInfo programInfo;
    private MaterialInfo materialInfo;

    /**
     * Each field is printed as name = value followed by a comma, the last one too, so the text
     * ends in ",]". Nested parts print through their own toString, and unset ones print as null.
     */
    @Override
    public String toString() {
        return "InsertInfo[insertType = " + insertType + "," +
                "taskId = " + taskId + "," +
                "playTime = " + playTime + "," +
                "programInfo = " + programInfo + "," +
                "materialInfo = " + materialInfo + "," +
                "]";
    }

    public String getInsertType() {
        return insertType;
    }

    public String getTaskId() {
        return taskId;
    }

    public PlayTime getPlayTime() {
        return playTime;
    }

    public ProgramInfo getProgramInfo() {
        return programInfo;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public void setInsertType(String insertType) {
        this.insertType = insertType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setPlayTime(PlayTime playTime) {
        this.playTime = playTime;
    }

    public void setProgramInfo(ProgramInfo programInfo) {
        this.programInfo = programInfo;
    }

    public void setMaterialInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }
}
