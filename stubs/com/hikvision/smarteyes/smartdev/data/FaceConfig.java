/*
 * Stand-in for the face service's configuration (vendor face SDK, not available here): whether the
 * service computes face attributes (age, age stage, gender) with its results.
 */
package com.hikvision.smarteyes.smartdev.data;

public class FaceConfig {
    private boolean attr;

    public boolean isAttr() {
        return attr;
    }

    public void setAttr(boolean attr) {
        this.attr = attr;
    }
}
