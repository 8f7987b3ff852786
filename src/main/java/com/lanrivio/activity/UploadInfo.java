/*
 * Carries a status report sent as command type 65545. Six int fields, each starting at -1, are
 * written after the header into the buffer that createHead(44) returns. Only insertState has a
 * setter, and it returns this so calls can be chained.
 */
package com.lanrivio.activity;

import com.lanrivio.protocol.CommandHead;

/**
 * 信息上传，当CommandHead的type为65545时使用
 *
 */
public class UploadInfo extends CommandHead {

    public UploadInfo() {
        super(65545);
    }

    /**
     * 音量
     */
    private int volume = -1;

    /**
     * 亮度
     */
    private int light = -1;

    /**
     * 播放状态
     */
    private int playState = -1; // 播放状态-

    /**
     * 屏幕状态
     */
    private int screenState = -1; // 屏幕状态-

    // 插播消息状态
    private int insertState = -1;

    // 终端工作状态
    private int termStatus = -1; // 终端工作状态

    public int getLight() {
        return light;
    }

    public int getPlayState() {
        return playState;
    }

    public int getVolume() {
        return volume;
    }

    public int getScreenState() {
        return screenState;
    }

    public int getInsertState() {
        return insertState;
    }

    public UploadInfo setInsertState(int insertState) {
        this.insertState = insertState;
        return this;
    }

    public int getTermStatus() {
        return termStatus;
    }

    @Override
    public byte[] getCommandData() {
        // Body fields go in declaration order at offsets 20, 24, 28, 32, 36 and 40, four bytes
        // each, so termStatus fills bytes 40 to 43.
        byte[] data = createHead(44); // 包体从20到44
        intToSendBuffer(data, getVolume(), 20, 4);
        intToSendBuffer(data, getLight(), 24, 4);
        intToSendBuffer(data, getPlayState(), 28, 4);
        intToSendBuffer(data, getScreenState(), 32, 4);
        intToSendBuffer(data, getInsertState(), 36, 4);
        intToSendBuffer(data, getTermStatus(), 40, 4);
        return data;
    }

    @Override
    public String toString() {
        // Appends the six fields to CommandHead's own string.
        return super.toString() + ",UploadInfo[volume = " + volume + ", light = " + light
                + ", playState = " + playState + ", screenState = " + screenState
                + ", insertState = " + insertState + ", termStatus = " + termStatus + "]";
    }
}
