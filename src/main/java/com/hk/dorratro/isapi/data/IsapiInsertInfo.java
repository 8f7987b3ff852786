/*
 * Request parameters for an insert operation: one InsertInfo added to the common IsapiParam fields
 * and reply building.
 */
package com.hk.dorratro.isapi.data;

public class IsapiInsertInfo extends IsapiParam{

    InsertInfo InsertInfo;

    public InsertInfo getInsertInfo() {
        return InsertInfo;
    }

    public void setInsertInfo(InsertInfo insertInfo) {
        InsertInfo = insertInfo;
    }

}
