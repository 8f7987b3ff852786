package com.qualarex.communication.cmddata;

/**
 * INVAILD_INFO_TYPE is declared first, so its ordinal is 0; reordering shifts every ordinal.
 */
public enum QueueInfoType {
    INVAILD_INFO_TYPE, // not valid
    DATA_INFO_TYPE, // data
    COMMAND_INFO_TYPE, // commond
    COMMAND_DYNAMIC_CANCEL, //动态cancel
    COMMAND_CAPTURE_PIC_START, // 实时截图开始
    COMMAND_CAPTURE_PIC_CANCEL, //实时截图cancle
    OTHER_INFO_TYPE; // other

}
