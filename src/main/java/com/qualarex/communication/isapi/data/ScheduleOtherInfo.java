/*
 * Gathers five string fields from parsed XML. The fields are an id, a bucket name, an object key,
 * a type and a program id. The inherited characters callback fills each field from the element
 * with the same local name.
 */
package com.qualarex.communication.isapi.data;

import com.lanrivio.entity.sdkxml.BaseHandler;

public class ScheduleOtherInfo extends BaseHandler {

    private String id;
    private String bucketName;
    private String objectKey;
    private String type;
    private String programId;

    public String getId() {
        return id;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getType() {
        return type;
    }

    public String getProgramId() {
        return programId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    /**
     * The field is chosen by exact, case-sensitive match on localName, and uri is not used. Any
     * other element name is ignored, and a repeated element replaces the earlier value. For
     * example, localName "objectKey" with value "k" sets objectKey to "k" and leaves the other
     * fields as they were.
     */
    @Override
    public void characters(String uri, String localName, String value) {
        if("id".equals(localName)) {
            this.id = value;
        } else if("bucketName".equals(localName)) {
            this.bucketName = value;
        } else if("objectKey".equals(localName)) {
            this.objectKey = value;
        } else if("type".equals(localName)) {
            this.type = value;
        } else if("programId".equals(localName)) {
            this.programId = value;
        }
    }
}
