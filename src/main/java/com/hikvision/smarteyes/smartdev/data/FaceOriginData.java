/*
 * Carries one raw picture buffer with its size, rotation and data type, and checkData validates
 * them together. The checks run in a fixed order and the first failure decides the code. A result
 * of 1, not 0, means the buffer passed every check.
 */
package com.hikvision.smarteyes.smartdev.data;

import java.util.Arrays;

public class FaceOriginData {

    private byte[] picData;
    private int rotation;
    private int dataType;
    private int dataWidth;
    private int dataHight;

    public byte[] getPicData() {
        return picData;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public void setDataWidth(int dataWidth) {
        this.dataWidth = dataWidth;
    }

    public int getDataHight() {
        return dataHight;
    }

    public void setDataHight(int dataHight) {
        this.dataHight = dataHight;
    }

    @Override
    public String toString() {
        return "FaceOriginData{" +
                "picData=" + Arrays.toString(picData) +
                ", rotation=" + rotation +
                ", dataType=" + dataType +
                ", dataWidth=" + dataWidth +
                ", dataHight=" + dataHight +
                '}';
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int checkData() {
        if (picData == null) {
            return 1220;
        }
        // Both sides must lie in 64..1920 inclusive. This bound also keeps dataWidth * dataHight
        // from overflowing an int below, since the largest product is 1920 * 1920 = 3,686,400.
        if (dataHight > 1920 || dataWidth > 1920 || dataHight < 64 || dataWidth < 64) {
            return 1221;
        }
        // Odd sizes return 1226 even when they are in range, for example 641 x 480.
        if (dataHight % 2 != 0 || dataWidth % 2 != 0 ) {
            return 1226;
        }
        if ((dataType != 2) && (dataType != 3)) {
            return 1222;
        }
        if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
            return 1223;
        }
        // The buffer must hold 1.5 bytes per pixel, give or take 2 bytes. For example, 640 x 480
        // expects 460800 bytes: a 460802-byte buffer returns 1, while a 460803-byte buffer returns
        // 1224.
        double rate = 1.5;
        double selfCreateDataLength = dataWidth * dataHight * rate;
        double delta = Math.abs(picData.length - selfCreateDataLength);
        if (delta <= 2) {
            return 1;
        }
        return 1224;
    }
}
