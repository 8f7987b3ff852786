/*
 * Holds the settings of a dynamic material element. Text children set the URL and type fields by
 * element name. RealStream, GeneralData and CaptureIPC children are each handed to a new callback
 * object that parses its own subtree and is kept for the getters. The MethodPath-annotated setters
 * assign the same fields that createElement fills.
 */
package com.lanrivio.entity.sdkxml.material;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

public class DynamicMaterial extends BaseHandler {
    /**
     * Absolute path of this element, the same prefix used in the FieldPath and MethodPath
     * annotations below.
     */
    public static final String XPATH = "/Material/DynamicMaterial";

    @FieldPath("/Material/DynamicMaterial/dynamicMaterialType")
    private String dynamicMaterialType;
    @FieldPath("/Material/DynamicMaterial/webUrl")
    private String webUrl;
    @FieldPath("/Material/DynamicMaterial/rssUrl")
    private String rssUrl;
    @FieldPath("/Material/DynamicMaterial/picUrl")
    private String picUrl;
    /**
     * These two fields carry no FieldPath annotation and are filled only through characters.
     */
    private String storeServerUrl;
    private String dataSourceUrl;
    private RealStream realStream;
    private GeneralData generalData;
    private CaptureIPC mCaptureIPC;

    @MethodPath(className = RealStream.class,
            value = "/Material/DynamicMaterial/RealStream")
    public void setRealStream(RealStream realStream) {
        this.realStream = realStream;
    }

    @MethodPath(className = GeneralData.class,
            value = "/Material/DynamicMaterial/GeneralData")
    public void setGeneralData(GeneralData generalData) {
        this.generalData = generalData;
    }

    public String getDynamicMaterialType() {
        return dynamicMaterialType;
    }

    public String getStoreServerUrl() {
        return storeServerUrl;
    }

    public String getDataSourceUrl() {
        return dataSourceUrl;
    }

    /**
     * Each matching start tag replaces the stored child with a new instance, so for a repeated
     * element only the last one is kept; other names fall back to the base class.
     */
    @Override
    public XmlHandlerCallback createElement(String qName) {
        if ("RealStream".equals(qName)) {
            realStream = new RealStream();
            return realStream;
        } else if ("GeneralData".equals(qName)) {
            generalData = new GeneralData();
            return generalData;
        } else if ("CaptureIPC".equals(qName)) {
            mCaptureIPC = new CaptureIPC();
            return mCaptureIPC;
        }
        return super.createElement(qName);
    }

    /**
     * Chooses the field by element name alone, ignoring xpath; unknown names are ignored.
     */
    @Override
    public void characters(String xpath, String qName, String value) {
        if ("dynamicMaterialType".equals(qName)) {
            dynamicMaterialType = value;
        } else if ("webUrl".equals(qName)) {
            webUrl = value;
        } else if ("rssUrl".equals(qName)) {
            rssUrl = value;
        } else if ("picUrl".equals(qName)) {
            picUrl = value;
        } else if ("storeServerUrl".equals(qName)) {
            storeServerUrl = value;
        } else if ("dataSourceUrl".equals(qName)) {
            dataSourceUrl = value;
        }
    }

    public GeneralData getGeneralData() {
        return generalData;
    }

    public RealStream getRealStream() {
        return realStream;
    }

    public String getRssUrl() {
        return rssUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public CaptureIPC getCaptureIPC() {
        return mCaptureIPC;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
