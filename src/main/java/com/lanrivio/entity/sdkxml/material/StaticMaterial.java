/*
 * Parses the static-material element into text and number fields. Each format tag is stored as raw
 * text, size and duration go through getLong, and the material URL is decoded with StringCipher
 * when it is read.
 */
package com.lanrivio.entity.sdkxml.material;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.util.StringCipher;

/**
 * 静态素材数据
 */
public class StaticMaterial extends BaseHandler {

    public static final String XPATH = "/Material/StaticMaterial";

    @FieldPath("/Material/StaticMaterial/staticMaterialType")
    private String staticMaterialType;
    /**
     * Has no path annotation; it is filled only from the staticMaterialUrl tag, already decoded.
     */
    private String staticMaterialurl;
    @FieldPath("/Material/StaticMaterial/picFormat")
    private String picFormat;
    @FieldPath("/Material/StaticMaterial/flashFormat")
    private String flashFormat;
    @FieldPath("/Material/StaticMaterial/audioFormat")
    private String audioFormat;
    @FieldPath("/Material/StaticMaterial/videoFarmat")
    private String videoFormat;
    @FieldPath("/Material/StaticMaterial/documentFormat")
    private String documentFormat;
    @FieldPath("/Material/StaticMaterial/pptFormat")
    private String pptFormat;
    @FieldPath("/Material/StaticMaterial/docFormat")
    private String docFormat;
    @FieldPath("/Material/StaticMaterial/excelFormat")
    private String excelFormat;
    @FieldPath("/Material/StaticMaterial/pdfFormat")
    private String pdfFormat;
    @FieldPath("/Material/StaticMaterial/webFormat")
    private String webFormat;
    @FieldPath(value = "/Material/StaticMaterial/fileSize", valueType = FieldPath.Type.Long)
    private long fileSize;
    @FieldPath(value = "/Material/StaticMaterial/duration", valueType = FieldPath.Type.Long)
    private long duration;
    @FieldPath("/Material/StaticMaterial/appFormat")
    private String appFormat;

    /**
     * Filled from the uuid tag, which carries no path annotation.
     */
    private String uuid;

    /**
     * Prints only the type, picture format, size and duration, separated by " : ".
     */
    @Override
    public String toString() {
        return staticMaterialType + " : " + picFormat + " : " + fileSize + " : " + duration;
    }

    public String getUuid() {
        return uuid;
    }

    public String getStaticMaterialurl() {
        return staticMaterialurl;
    }

    public String getWebFormat() {
        return webFormat;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getDocFormat() {
        return docFormat;
    }

    public String getDocumentFormat() {
        return documentFormat;
    }

    public String getExcelFormat() {
        return excelFormat;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFlashFormat() {
        return flashFormat;
    }

    public String getPdfFormat() {
        return pdfFormat;
    }

    public String getPicFormat() {
        return picFormat;
    }

    public String getPptFormat() {
        return pptFormat;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public String getAppFormat() {
        return appFormat;
    }

    public long getDuration() {
        return duration;
    }

    public String getStaticMaterialType() {
        return staticMaterialType;
    }

    /**
     * One branch per child tag; text for any unlisted tag is ignored.
     */
    @Override
    public void characters(String uri, String tagName, String ch) {

        if ("staticMaterialType".equals(tagName)) {
            staticMaterialType = ch;
        } else if ("picFormat".equals(tagName)) {
            picFormat = ch;
        } else if ("flashFormat".equals(tagName)) {
            flashFormat = ch;
        } else if ("audioFormat".equals(tagName)) {
            audioFormat = ch;
        } else if ("videoFormat".equals(tagName)) {
            videoFormat = ch;
        } else if ("documentFormat".equals(tagName)) {
            documentFormat = ch;
        } else if ("pptFormat".equals(tagName)) {
            pptFormat = ch;
        } else if ("docFormat".equals(tagName)) {
            docFormat = ch;
        } else if ("excelFormat".equals(tagName)) {
            excelFormat = ch;
        } else if ("pdfFormat".equals(tagName)) {
            pdfFormat = ch;
        } else if ("webFormat".equals(tagName)) {
            webFormat = ch;
        } else if ("fileSize".equals(tagName)) {
            // Numeric tags go through BaseHandler.getLong, so how malformed text is treated
            // depends on that helper.
            fileSize = getLong(ch);
        } else if ("duration".equals(tagName)) {
            duration = getLong(ch);
        } else if ("appFormat".equals(tagName)) {
            appFormat = ch;
        } else if ("uuid".equals(tagName)) {
            uuid = ch;
        } else if ("staticMaterialUrl".equals(tagName)) {
            staticMaterialurl = StringCipher.decode(ch);
        }
    }
}
