/*
 * Collects one cloud release's schedule location as its XML is parsed. Each Material element gets
 * a new ScheduleOtherInfo, which is appended to the list and returned as that element's callback,
 * so the values inside it go to that child. characters fills only id, bucketName and objectKey
 * here; any other element name is ignored.
 */
package com.qualarex.communication.isapi.data;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule URL file of a cloud release: where schedule.xml lies (bucket and object key) and
 * one Material element per further file, each with its own id, bucket, key, type and program.
 */
public class ScheduleXmlInfo extends BaseHandler {
    private String id;
    private String bucketName;
    private String objectKey;
    private List<ScheduleOtherInfo> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public List<ScheduleOtherInfo> getList() {
        return list;
    }

    @Override
    protected XmlHandlerCallback createElement(String qName) {
        if ("Material".equals(qName)) {
            ScheduleOtherInfo info = new ScheduleOtherInfo();
            // Appended before its content is parsed, so the list keeps the document order of the
            // Material elements.
            list.add(info);
            return info;
        }
        return super.createElement(qName);
    }

    @Override
    public void characters(String uri, String localName, String value) {
        // A repeated element overwrites the value stored before it, so the last occurrence wins.
        if ("id".equals(localName)) {
            id = value;
        } else if ("bucketName".equals(localName)) {
            bucketName = value;
        } else if ("objectKey".equals(localName)) {
            objectKey = value;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ScheduleXmlInfo{id=").append(id)
                .append(", bucketName=").append(bucketName).append(", objectKey=").append(objectKey)
                .append(", list=[");
        // Lists each material's id, type and objectKey only.
        for (ScheduleOtherInfo info : list) {
            sb.append("{id=").append(info.getId()).append(", type=").append(info.getType())
                    .append(", objectKey=").append(info.getObjectKey()).append("} ");
        }
        return sb.append("]}").toString();
    }
}
