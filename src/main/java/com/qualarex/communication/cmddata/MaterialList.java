package com.qualarex.communication.cmddata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson entry for one material. Each field is written under its SerializedName key, and Expose
 * keeps it when Gson is built to skip unannotated fields.
 */
public class MaterialList {

    @SerializedName("materialType")
    @Expose
    private MaterialType materialType;
    @SerializedName("documentContent")
    @Expose
    private DocumentContent documentContent;
    @SerializedName("pictureUrl")
    @Expose
    private PictureUrl pictureUrl;
    /**
     * The JSON key is RTSPUrl, while the field is rTSPUrl and the accessors are getRTSPUrl and
     * setRTSPUrl. Renaming the field does not change the key.
     */
    @SerializedName("RTSPUrl")
    @Expose
    private RTSPUrl rTSPUrl;
    @SerializedName("webUrl")
    @Expose
    private WebUrl webUrl;
    @SerializedName("playTime")
    @Expose
    private PlayTime playTime;

    /**
     * @return The materialType
     */
    public MaterialType getMaterialType() {
        return materialType;
    }

    /**
     * @param materialType The materialType
     */
    public void setMaterialType(MaterialType materialType) {
        this.materialType = materialType;
    }

    /**
     * @return The documentContent
     */
    public DocumentContent getDocumentContent() {
        return documentContent;
    }

    /**
     * @param documentContent The documentContent
     */
    public void setDocumentContent(DocumentContent documentContent) {
        this.documentContent = documentContent;
    }

    /**
     * @return The pictureUrl
     */
    public PictureUrl getPictureUrl() {
        return pictureUrl;
    }

    /**
     * @param pictureUrl The pictureUrl
     */
    public void setPictureUrl(PictureUrl pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * @return The rTSPUrl
     */
    public RTSPUrl getRTSPUrl() {
        return rTSPUrl;
    }

    /**
     * @param rTSPUrl The RTSPUrl
     */
    public void setRTSPUrl(RTSPUrl rTSPUrl) {
        this.rTSPUrl = rTSPUrl;
    }

    /**
     * @return The webUrl
     */
    public WebUrl getWebUrl() {
        return webUrl;
    }

    /**
     * @param webUrl The webUrl
     */
    public void setWebUrl(WebUrl webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * @return the playTime
     */
    public PlayTime getPlayTime() {
        return playTime;
    }

    /**
     * @param playTime the playTime to set
     */
    public void setPlayTime(PlayTime playTime) {
        this.playTime = playTime;
    }
}
