/*
 * Result and error codes, data-source flags, a monitor interval and byte-size constants, plus
 * getErrDesc, which turns an error code into bracketed text holding the code and a message.
 */
package com.hikvision.isup4.constant;

public class SerSdkConst {


    public static final int EHOME_OK = 0;
    public static final int EHOME_ERROR = -1;
    public static final int SDK_INNER_ERROR = -2;
    /**
     * ERRCODE_OK equals EHOME_OK (0) and ERRCODE_UNKNOW equals EHOME_ERROR (-1), so the value
     * alone does not show which group it came from.
     */
    public static final int ERRCODE_OK = 0;
    public static final int ERRCODE_1 = 4001;
    public static final int ERRCODE_2 = 4002;
    public static final int ERRCODE_3 = 4003;
    public static final int ERRCODE_4 = 4004;
    public static final int ERRCODE_5 = 4005;
    public static final int ERRCODE_UNKNOW = -1;

    public static final int DATA_SOURCES_EHOME = 0x1;
    public static final int DATA_SOURCES_ISAPI = 0x2;

    public static final int EHOME_ONLINE_MONITOR_INTERVAL = 2000;
    public static final int EHOME_ONLINE_STATUS = 2;

    public static final int BYTE_SIZE_0 = 0;
    public static final int BYTE_SIZE_4 = 4;
    public static final int BYTE_SIZE_8 = 8;
    public static final int BYTE_SIZE_12 = 12;
    public static final int BYTE_SIZE_16 = 16;
    public static final int BYTE_SIZE_32 = 32;
    public static final int BYTE_SIZE_36 = 36;
    public static final int BYTE_SIZE_44 = 44;
    public static final int BYTE_SIZE_48 = 48;
    public static final int BYTE_SIZE_64 = 64;

    public static final int EHOME_DATA_EROOR = 1;

/**
 * Only 0 and 4001 to 4005 map to messages; any other code, ERRCODE_UNKNOW included, keeps the
 * default text. For example, 4001 gives "[errCode:4001; errDesc:ehome init failed.]" and -2 gives
 * "[errCode:-2; errDesc:unknow error.]".
 */
public static String getErrDesc(int errCode) {
    String errDesc = "unknow error.";
    switch (errCode) {
        case ERRCODE_OK:
            errDesc = "ok.";
            break;
        case ERRCODE_1:
            errDesc = "ehome init failed.";
            break;
        case ERRCODE_2:
            errDesc = "ehome EhomeRegPara error.";
            break;
        case ERRCODE_3:
            errDesc = "ehome register info set failed.";
            break;
        case ERRCODE_4:
            errDesc = "ehome ServerCallback is null.";
            break;
        case ERRCODE_5:
            errDesc = "ehome param not register.";
            break;
    }

    String errDescStr = "[errCode:" + errCode;
    errDescStr += "; errDesc:" + errDesc;
    errDescStr += "]";
    return errDescStr;
}
}
