/*
 * Plain data holder for a source's type string and its OSSInfo, with getters, setters and a
 * toString for readable logging.
 */
package com.hk.dorratro.isapi.data;

public class SourceInfo {
    private String srcType; // 素材类型
    private OSSInfo ossInfo;

    @Override
    public String toString() {
        // The nested ossInfo is printed through its own toString, or as null when unset.
        return "SourceInfo[" +
                "srcType = " + srcType + "," +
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
