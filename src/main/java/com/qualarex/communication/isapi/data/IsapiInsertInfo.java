/*
 * Pairs a single InsertInfo body with the url, received bean and error code inherited from
 * IsapiParam.
 */
package com.qualarex.communication.isapi.data;

public class IsapiInsertInfo extends IsapiParam {
    InsertInfo InsertInfo;

    public InsertInfo getInsertInfo() {
        return InsertInfo;
    }

    public void setInsertInfo(InsertInfo insertInfo) {
        this.InsertInfo = insertInfo;
    }

}
