/*
 * Parses a third-party file element, keeping every value as the raw tag text. fileNo is not parsed
 * and can only be set through setFileNo.
 */
package com.lanrivio.entity.sdkxml.material;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;

public class ThridPartyFile extends BaseHandler {

    private static final String XPATH = "/ThridPartyFile";

    /**
     * Kept as text even though the annotation declares an Integer type.
     */
    @FieldPath( value = "/ThridPartyFile/materialNo",valueType = FieldPath.Type.Integer)
    private String materialNo;
    public String getMaterialNo() {
        return materialNo;
    }

    /**
     * No tag maps to this field; it stays null until setFileNo is called.
     */
    private String fileNo;
    public String getFileNo(){
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    @FieldPath( value = "/ThridPartyFile/fileType")
    private String fileType;
    @FieldPath( value = "/ThridPartyFile/picFormat")
    private String picFormat;
    @FieldPath( value = "/ThridPartyFile/fileSize")
    private String fileSize;
    @FieldPath( value = "/ThridPartyFile/cancelType")
    private String cancelType;
    @FieldPath( value = "/ThridPartyFile/duration")
    private String duration;

    public String getCancelType() {
        return cancelType;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Each recognised tag overwrites its field with the tag's text; any other tag is ignored.
     */
    @Override
    public void characters(String uri, String tagName, String ch) {
        if ("materialNo".equals(tagName)) {
            materialNo = ch;
        } else if ("fileType".equals(tagName)) {
            fileType = ch;
        } else if ("picFormat".equals(tagName)) {
            picFormat = ch;
        } else if ("fileSize".equals(tagName)) {
            fileSize = ch;
        } else if ("cancelType".equals(tagName)) {
            cancelType = ch;
        } else if ("duration".equals(tagName)) {
            duration = ch;
        }
    }

    /**
     * Lists every parsed field except fileNo, using "; " between fields.
     */
    @Override
    public String toString() {
        return "ThridPartyFile[materialNo:" + materialNo
                + "; fileType:" + fileType
        + "; picFormat:" + picFormat
                +"; fileSize:" + fileSize
                +"; cancelType:" + cancelType
                +"; duration:" + duration+"]";
    }
}
