/*
 * Plain holder for one material entry (type, text content, picture, RTSP and web addresses, and
 * play time), with a fastjson annotation keeping one field out of JSON output.
 */
package com.lanrivio.http.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class UpdateMaterialData {

    private String materialType;
    private String documentContent;
    private String pictureUrl;
    private String RTSPUrl;
    private String webUrl;
    /**
     * Stays 0 when never set.
     */
    private int playTime;

    /**
     * serialize = false keeps picturePath out of fastjson output only; it can still be set from
     * JSON input or in code.
     */
    @JSONField(serialize = false)
    private String picturePath;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getDocumentContent() {
        return documentContent;
    }

    public void setDocumentContent(String documentContent) {
        this.documentContent = documentContent;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getRTSPUrl() {
        return RTSPUrl;
    }

    public void setRTSPUrl(String RTSPUrl) {
        this.RTSPUrl = RTSPUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
