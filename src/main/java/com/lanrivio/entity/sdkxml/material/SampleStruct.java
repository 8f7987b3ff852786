/*
 * Holds sample information for a file: a mode, a size, a count and parallel arrays of positions
 * and data strings. The arrays are supplied by the caller and then read or written by index.
 */
package com.lanrivio.entity.sdkxml.material;

import com.data.util.FieldFormatter;

public class SampleStruct {
    private String mode;
    private long fileSize;
    private int sampleCount;
    private long[] position;
    private String[] data;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    /**
     * The caller supplies the array; setPosition and getPosition throw until it has been set, or
     * when an index falls outside it.
     */
    public void creatPostionArr(long[] position) {
        this.position = position;
    }

    public long getPosition(int index) {
        return position[index];
    }

    public void setPosition(int index, long position) {
        this.position[index] = position;
    }

    /**
     * Same contract as the position array: set it before indexing into it.
     */
    public void creatDataArr(String[] data) {
        this.data = data;
    }

    public String getData(int index) {
        return data[index];
    }

    public void setData(int index, String data) {
        this.data[index] = data;
    }

    /**
     * Loops up to sampleCount, so both arrays must hold at least sampleCount elements, or the call
     * fails.
     */
    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder(256);
        toString.append("SampleStruct{");
        FieldFormatter.appendField(toString, "mode", mode);
        FieldFormatter.appendField(toString, "fileSize", fileSize);
        FieldFormatter.appendField(toString, "sampleCount", sampleCount);
        for (int i = 0; i < sampleCount; i++) {
            FieldFormatter.appendField(toString, "position" + i, position[i]);
            FieldFormatter.appendField(toString, "data" + i, data[i]);
        }
        toString.append("}");
        return toString.toString();
    }


}
