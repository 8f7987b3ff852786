/*
 * Wraps a single InsertInfo that describes content to insert: an insert type and a task ID as
 * strings, a play time, and program and material details from the isapi data package. The outer
 * class only stores and returns the InsertInfo, which stays null until set. InsertInfo itself is a
 * plain holder with getters, setters and a toString.
 */
package com.qualarex.communication.cmddata;

import com.hk.dorratro.isapi.data.MaterialInfo;
import com.hk.dorratro.isapi.data.ProgramInfo;

public class CmdEzInsert extends CmdData {

    /**
     * Package-private, so classes in the cmddata package can read or assign it without going
     * through the accessors.
     */
    InsertInfo insertInfo;

    public InsertInfo getInsertInfo() {
        return insertInfo;
    }

    public void setInsertInfo(InsertInfo insertInfo) {
        this.insertInfo = insertInfo;
    }

    /**
     * Static nested, so an InsertInfo can be created without an enclosing CmdEzInsert.
     */
    public static class InsertInfo {
        private String insertType;
        private String taskId;
        /**
         * PlayTime is named fully qualified here and in its accessors, so the field always refers
         * to com.hk.dorratro.isapi.data.PlayTime.
         */
        private com.hk.dorratro.isapi.data.PlayTime playTime;
        private ProgramInfo programInfo;
        private MaterialInfo materialInfo;

        /**
         * Prints all five fields in declaration order and keeps a comma before the closing
         * bracket, e.g. InsertInfo[insertType = a,taskId = 7,playTime = null,programInfo =
         * null,materialInfo = null,].
         */
        @Override
        public String toString() {
            return "InsertInfo[" +
                    "insertType = " + insertType +
                    ",taskId = " + taskId +
                    ",playTime = " + playTime +
                    ",programInfo = " + programInfo +
                    ",materialInfo = " + materialInfo +
                    "," +
                    ']';
        }

        public String getInsertType() {
            return insertType;
        }

        public String getTaskId() {
            return taskId;
        }

        public com.hk.dorratro.isapi.data.PlayTime getPlayTime() {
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

        public void setPlayTime(com.hk.dorratro.isapi.data.PlayTime playTime) {
            this.playTime = playTime;
        }

        public void setProgramInfo(ProgramInfo programInfo) {
            this.programInfo = programInfo;
        }

        public void setMaterialInfo(MaterialInfo materialInfo) {
            this.materialInfo = materialInfo;
        }
    }

}
