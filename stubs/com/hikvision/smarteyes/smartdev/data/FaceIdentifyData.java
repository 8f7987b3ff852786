/*
 * Stand-in for one face result of the face service (vendor face SDK, not available here).
 */
package com.hikvision.smarteyes.smartdev.data;

import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceAttributes;

public class FaceIdentifyData {
    private FaceAttributes faceAttributes;

    public FaceAttributes getFaceAttributes() {
        return faceAttributes;
    }

    public void setFaceAttributes(FaceAttributes faceAttributes) {
        this.faceAttributes = faceAttributes;
    }
}
