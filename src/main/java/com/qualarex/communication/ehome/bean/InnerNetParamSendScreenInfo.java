/*
 * Holds the fixed 24-byte payload describing a screen capture image: a capture sequence number,
 * the image length and 16 reserved bytes. getReceivedLength reports that size, and getCommandData
 * packs the three fields into one array at fixed offsets.
 */
package com.qualarex.communication.ehome.bean;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class InnerNetParamSendScreenInfo extends EhomeCmdData {

    public static final int EHOME_SCREENCAPTURE_SEQ_START = 0;
    public static final int EHOME_SCREENCAPTURE_SEQ_SIZE = 4;
    public static final int EHOME_SCREENCAPTURE_LEN_START = EHOME_SCREENCAPTURE_SEQ_START
            + EHOME_SCREENCAPTURE_SEQ_SIZE;
    public static final int EHOME_SCREENCAPTURE_LEN_SIZE = 4;
    public static final int EHOME_RES_START = EHOME_SCREENCAPTURE_LEN_START
            + EHOME_SCREENCAPTURE_LEN_SIZE;
    public static final int EHOME_RES_SIZE = 16;

    /**
     * 4 + 4 + 16 = 24 bytes: the sequence sits at offsets 0 to 3, the length at 4 to 7 and the
     * reserved block at 8 to 23.
     */
    public static final int EHOME_SCREEN_NETPARAM_SIZE = EHOME_SCREENCAPTURE_SEQ_SIZE
            + EHOME_SCREENCAPTURE_LEN_SIZE + EHOME_RES_SIZE;

    // 设备截屏图片序列号
    public int screenCaptureSeq;
    // 截屏图片的长度
    public int screenCaptureLen;
    // 保留
    public byte[] res = new byte[EHOME_RES_SIZE];

    public int getScreenCaptureSeq() {
        return screenCaptureSeq;
    }

    public void setScreenCaptureSeq(int screenCaptureSeq) {
        this.screenCaptureSeq = screenCaptureSeq;
    }

    public int getScreenCaptureLen() {
        return screenCaptureLen;
    }

    public void setScreenCaptureLen(int screenCaptureLen) {
        this.screenCaptureLen = screenCaptureLen;
    }

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    @Override
    public int getReceivedLength() {
        return EHOME_SCREEN_NETPARAM_SIZE;
    }

    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[EHOME_SCREEN_NETPARAM_SIZE];
        // Copies the first four bytes that ByteUtils.toBytesBigEndian returns for each int into
        // its slot, so that call must return at least four bytes.
        System.arraycopy(ByteUtils.toBytesBigEndian(getScreenCaptureSeq()), 0, data, EHOME_SCREENCAPTURE_SEQ_START,
                EHOME_SCREENCAPTURE_SEQ_SIZE);
        System.arraycopy(ByteUtils.toBytesBigEndian(getScreenCaptureLen()), 0, data, EHOME_SCREENCAPTURE_LEN_START,
                EHOME_SCREENCAPTURE_LEN_SIZE);
        // Copies exactly 16 bytes from res: a res array shorter than 16 makes System.arraycopy
        // throw IndexOutOfBoundsException, and bytes past the sixteenth are left out.
        System.arraycopy(getRes(), 0, data,
                EHOME_RES_START, EHOME_RES_SIZE);
        return data;
    }

    @Override
    public String toString() {
        return "InnerNetParamSendScreenInfo{" +
                "screenCaptureSeq=" + screenCaptureSeq +
                ", screenCaptureLen=" + screenCaptureLen +
                ", res=" + Arrays.toString(res) +
                '}';
    }
}
