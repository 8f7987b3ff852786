/*
 * Holds the material number, name and address of one alarm data source, filled in by characters()
 * as the parser reports each child element's text; the setters let the same values be set
 * directly.
 */
package com.lanrivio.entity.sdkxml.program.datasource;

import com.lanrivio.entity.sdkxml.BaseHandler;

public class AlarmDataSource extends BaseHandler {

    /**
     * Keeps -1 when no MaterialNo element is parsed.
     */
    private int mMaterialNo = -1;
    private String mName;
    private String mAddress;

    @Override
    public void characters(String path, String qName, String data) {
        // Only the element name is matched and the path is ignored, so a MaterialNo, Name or
        // Address tag anywhere under this handler sets its field, and a later one overwrites an
        // earlier one.
        if ("MaterialNo".equals(qName)) {
            mMaterialNo = getInt(data);
        } else if ("Name".equals(qName)) {
            mName = data;
        } else if ("Address".equals(qName)) {
            mAddress = data;

        }
    }

    public void setMaterialNo(int mMaterialNo) {
        this.mMaterialNo = mMaterialNo;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public int getMaterialNo() {
        return mMaterialNo;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

}
