/*
 * Reports the modeling status of one person in a face library as XStream maps it. It carries the
 * custom human and library IDs, FDID, PID, the name and a status string. The status is compared
 * against STATUS_SUCCESS.
 */
package com.hikvision.cameralibrary.entity.face;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class ModelingStatus {
    @XStreamAlias("customHumanID")
    String customHumanID;
    @XStreamAlias("customFaceLibID")
    String customFaceLibID;
    @XStreamAlias("FDID")
    String FDID;
    @XStreamAlias("PID")
    String PID;
    @XStreamAlias("name")
    String name;
    @XStreamAlias("status")
    String status;

    /**
     * Has no XStream alias, so XStream reads and writes it under its field name, picURL.
     */
    private String picURL;

    /**
     * Public and static but not final, so any code can reassign it, and the new value then applies
     * to every comparison made against it.
     */
    public static String STATUS_SUCCESS = "success";

    public String getFDID() {
        return FDID;
    }

    public void setFDID(String FDID) {
        this.FDID = FDID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomHumanID() {
        return customHumanID;
    }

    public void setCustomHumanID(String customHumanID) {
        this.customHumanID = customHumanID;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getCustomFaceLibID() {
        return customFaceLibID;
    }

    public void setCustomFaceLibID(String customFaceLibID) {
        this.customFaceLibID = customFaceLibID;
    }
}
