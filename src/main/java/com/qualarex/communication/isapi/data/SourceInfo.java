/*
 * Gives the kind of a program source as a type string, with OSS details held in an OSSInfo from
 * another package.
 */
package com.qualarex.communication.isapi.data;

import com.hk.dorratro.isapi.data.OSSInfo;

public class SourceInfo {

    private String srcType;
    private OSSInfo ossInfo;

    /**
     * Both fields are printed, each followed by a comma. ossInfo prints through its own toString,
     * or as null when unset.
     */
    @Override
    public String toString() {
        return "SourceInfo[srcType = " + srcType + "," +
                "ossInfo = " + ossInfo + "," +
                "]";
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public OSSInfo getOssInfo() {
        return ossInfo;
    }

    public void setOssInfo(OSSInfo ossInfo) {
        this.ossInfo = ossInfo;
    }


}
