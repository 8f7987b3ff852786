/*
 * Plain data holder pairing a program's identifier with its source description, exposed through
 * getters and setters and rendered by toString for logging.
 */
package com.hk.dorratro.isapi.data;

public class ProgramInfo {
    private String programId; // 节目ID
    private SourceInfo sourceInfo;

    @Override
    public String toString() {
        // Output keeps a trailing comma before the closing bracket, e.g. ProgramInfo[programId =
        // p1,sourceInfo = null,] when no source is set.
        return "ProgramInfo[" +
                "programId = " + programId + "," +
                "sourceInfo = " + sourceInfo + "," +
                "]";
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }
}
