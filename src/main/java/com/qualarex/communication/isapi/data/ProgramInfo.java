/*
 * Names a program by id and points to its source, which is this package's SourceInfo.
 */
package com.qualarex.communication.isapi.data;

public class ProgramInfo {

    private String programId;
    /**
     * This field uses the local SourceInfo, which has a source type and OSS info. MaterialInfo
     * uses the SourceInfo from the other package instead.
     */
    private SourceInfo sourceInfo;

    @Override
    public String toString() {
        return "ProgramInfo[programId = " + programId + "," +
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
