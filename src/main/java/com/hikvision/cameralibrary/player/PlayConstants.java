package com.hikvision.cameralibrary.player;

/**
 * 描述:回调常量定义
 */
public interface PlayConstants {
    /**
     * 取流卡顿错误码
     **/
    int ERROR_CODE_STREAM_GET_LOCK = 444;
    /**
     * 播放 buffer 大小
     **/
    int PLAY_BUFFER_SIZE = 6 * 1024 * 1024;

    /**
     * 取流失败
     **/
    static final int REAL_PLAY_V40_FAIL = -1;

    /**
     * Transport protocol codes run from 1 to 3. Other groups here reuse the same small numbers,
     * for example 1 for both main stream and blocked, so a value only has meaning with the
     * parameter it goes to.
     */
    int TRANSMIT_PROTOCOL_TCP = 1; // tcp 传输协议
    int TRANSMIT_PROTOCOL_UDP = 2; // udp 传输协议
    int TRANSMIT_PROTOCOL_MCAST = 3; // 多播传输协议

    /**
     * CPU 解码
     **/
    static final int DECODE_TYPE_SOFTWARE = 0;
    /**
     * 硬件解码
     **/
    static final int DECODE_TYPE_HARDWARE = 1;

    /**
     * 码流控制无
     **/
    static final int STREAM_TYPE_UNBLOCKED = 0;
    /**
     * 码流控制有
     **/
    static final int STREAM_TYPE_BLOCKED = 1;

    /**
     * 主码流
     **/
    static final int STREAM_TYPE_MAIN = 1;
    /**
     * 子码流
     **/
    static final int STREAM_TYPE_SUB = 2;
    /**
     * 第三码流
     **/
    static final int STREAM_TYPE_THIRD = 3;
}
