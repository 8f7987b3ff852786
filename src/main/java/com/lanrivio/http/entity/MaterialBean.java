/*
 * Models one material entry read from XML. The parser calls characters once per child element, and
 * the element name selects which field receives the text. The url text is passed through
 * StringCipher.decode before it is stored; every other value is stored as given or converted to a
 * number.
 */
package com.lanrivio.http.entity;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.util.StringCipher;

public class MaterialBean extends BaseHandler {
    private String materialId;
    private String url;
    private int loadType;
    private String uuid;
    private long fileSize;
    private boolean isPDF;

    @Override
    public String toString() {
        return "MaterialBean{" +
                "materialId='" + materialId + '\'' +
                ", url='" + url + '\'' +
                ", loadType=" + loadType +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    public boolean isPDF() {
        return isPDF;
    }

    public void setPDF(boolean isPDF) {
        this.isPDF = isPDF;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getloadType() {
        return loadType;
    }

    public void setloadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * Unknown element names are ignored. loadType uses Integer.parseInt, so non-numeric text
     * throws NumberFormatException, while fileSize goes through the inherited getLong. isPDF is
     * never set here and changes only through setPDF.
     */
    @Override
    public void characters(String uri, String name, String value) {
        if ("materialId".equals(name)) {
            materialId = value;
        } else if ("url".equals(name)) {
            url = StringCipher.decode(value);
        } else if ("loadType".equals(name)) {
            loadType = Integer.parseInt(value);
        } else if ("uuid".equals(name)) {
            uuid = value;
        } else if ("fileSize".equals(name)) {
            fileSize = getLong(value);
        }
    }
}
