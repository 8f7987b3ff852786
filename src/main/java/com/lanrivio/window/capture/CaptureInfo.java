/*
 * Carries the IPC material number for capture events; setting it also passes the number to
 * addMaterialId, and the setter returns this for chaining.
 */
package com.lanrivio.window.capture;

import com.lanrivio.entity.ExternalData;

public class CaptureInfo extends ExternalData {
    private String ipcMaterialNo;

    public CaptureInfo(int type) {
        super(type);
    }

    public String getIpcMaterialNo() {
        return ipcMaterialNo;
    }

    public CaptureInfo setIpcMaterialNo(String ipcMaterialNo) {
        this.ipcMaterialNo = ipcMaterialNo;
        addMaterialId(ipcMaterialNo);
        return this;
    }
}
