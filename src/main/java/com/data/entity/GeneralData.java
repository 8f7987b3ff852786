/*
 * Handles XML parse events for one material entry. It stores materialNo, dataType and pageTime
 * from element text and creates a CallNumber child for a SendData element.
 */
package com.data.entity;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

public class GeneralData extends BaseHandler {

    private static final Logger LOGGER = Logger.getLogger("GeneralData", "ADAPTER");

    private int materialNo;
    private String dataType;
    private int pageTime;
    CallNumber callNumber;

    public int getMaterialNo() {
        return materialNo;
    }

    public void setMaterialNo(int materialNo) {
        this.materialNo = materialNo;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getPageTime() {
        return pageTime;
    }

    public void setPageTime(int pageTime) {
        this.pageTime = pageTime;
    }

    public CallNumber getCallNumber() {
        return callNumber;
    }

    @Override
    protected XmlHandlerCallback createElement(String name) {
        // A CallNumber is built only if dataType was already read as "data", so the dataType
        // element must come before SendData in the document. Otherwise the base class handles the
        // element.
        if ("SendData".equals(name) && "data".equals(dataType)) {
            callNumber = new CallNumber();
            return callNumber;
        }

        return super.createElement(name);
    }

    @Override
    public void characters(String namespaceURI, String name, String text) {
        if ("materialNo".equals(name)) {
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text, and the
            // exception propagates to the caller.
            materialNo = Integer.valueOf(text);
        } else if("dataType".equals(name)) {
            dataType = text;
        }else if ("pageTime".equals(name)) {
            pageTime = Integer.valueOf(text);
        }

        super.characters(namespaceURI, name, text);
    }
}
