package com.galneno.bean;

/**
 * Where a download progress comes from: the network or a USB stick. The value goes into
 * DownloadStats' index.
 */
public enum ProgressType {
    UPDATE_TYPE_NET(1),
    UPDATE_TYPE_UDISK(2);

    private final int value;

    ProgressType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
