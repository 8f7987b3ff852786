/*
 * Maps a face library's base configuration to the "FDLibBaseCfg" XML element through XStream.
 * CreateFDLib's constructor copies all five fields from one of these, which is how an existing
 * configuration becomes an entry in a creation list.
 */
package com.hikvision.cameralibrary.entity.face;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 人脸库配置信息
 */
@XStreamAlias("FDLibBaseCfg")
public class FaceLibConfig {

    /**
     * Defaults to 0 until set or read from XML.
     */
    @XStreamAlias("id")
    private int id = 0;// 人脸库ID号

    @XStreamAlias("name")
    private String name;

    /**
     * Held as an int, so an unset threshold reads as 0 rather than null.
     */
    @XStreamAlias("thresholdValue")
    private int thresholdValue;// 比对阀值

    @XStreamAlias("customInfo")
    private String customInfo;// 自定义信息

    @XStreamAlias("customFaceLibID")
    private String customFaceLibID; // 自定义人脸库标示

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(int thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public String getCustomFaceLibID() {
        return customFaceLibID;
    }

    public void setCustomFaceLibID(String customFaceLibID) {
        this.customFaceLibID = customFaceLibID;
    }

    @Override
    public String toString() {
        // Null strings print as the text null inside the quotes.
        return "FaceLibConfig{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", thresholdValue=" + thresholdValue +
                ", customInfo='" + customInfo + '\'' +
                ", customFaceLibID='" + customFaceLibID + '\'' +
                '}';
    }
}
