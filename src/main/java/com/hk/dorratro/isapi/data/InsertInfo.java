/*
 * Describes one insert task: its type and task id, plus nested play time, program and material
 * objects, all set through plain accessors and reached from IsapiInsertInfo. Nothing here checks
 * that the parts are present or consistent with each other.
 */
package com.hk.dorratro.isapi.data;

public class InsertInfo {
    /**
     * Free text; no allowed values are checked here.
     */
    private String insertType;
    private String taskId;
    private PlayTime playTime;
    private ProgramInfo programInfo;
    private MaterialInfo materialInfo;

    @Override
    public String toString() {
        // Nested parts print through their own toString, or as "null" when unset.
        return "InsertInfo[" +
                "insertType = " +    insertType +      "," +
                "taskId = " +    taskId +      "," +
                "playTime = " +   playTime +     "," +
                "programInfo = " +  programInfo +    "," +
                "materialInfo = " +      materialInfo +        "," +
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
