/*
 * Plain holder for six values: totalFileNum, finishFlags, byDataType, dwFileLen, byFileName and
 * byRes. They are set and read only through the accessors, with no parsing or checks of its own.
 */
package com.data.entity;

public class ThirdPartData {
    private int totalFileNum;
    private static final String TAG = "ThirdPartData";
    public int getTotalFileNum() {
        return totalFileNum;
    }

    public void setTotalFileNum(int totalFileNum) {
        this.totalFileNum = totalFileNum;
    }

    private int finishFlags;

    public int getFinishFlags() {
        return finishFlags;
    }

    public void setFinishFlags(int finishFlags) {
        this.finishFlags = finishFlags;
    }


    private int byDataType;

    public int getByDataType() {
        return byDataType;
    }

    public void setByDataType(int byDataType) {
        this.byDataType = byDataType;
    }

    private int dwFileLen;

    public int getDwFileLen() {
        return dwFileLen;
    }

    public void setDwFileLen(int dwFileLen) {
        this.dwFileLen = dwFileLen;
    }

    private String byFileName;

    public String getByFileName() {
        return byFileName;
    }

    public void setByFileName(String byFileName) {
        this.byFileName = byFileName;
    }

    private String byRes;

    public String getByRes() {
        return byRes;
    }

    public void setByRes(String byRes) {
        this.byRes = byRes;
    }

    /**
     * Prints every field in declaration order. An unset string appears as "null" and an unset int
     * as 0, as Java string concatenation renders them.
     */
    @Override
    public String toString() {
        return "ThirdPartData[" +
                "totalFileNum: " + totalFileNum +
                ", finishFlags: " + finishFlags +
                ", byDataType: " + byDataType +
                ", dwFileLen: " + dwFileLen +
                ", byFileName: " + byFileName +
                ", byRes: " + byRes +
                ", ]";
    }
}
