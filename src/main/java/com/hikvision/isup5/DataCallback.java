package com.hikvision.isup5;

import com.hikvision.isup5.constant.ISUP_DATA_TYPE;

/**
 * 指令回调函数
 */
public interface DataCallback {
    /**
     * 数据回调函数
     *
     * @param iDataType  交互数据类型, 具体见定义头文件中的<code>DATAType</code>
     * @param byCID      CID字段，交互数据来源的设备序列号或者无线传感对象标识
     * @param lpInBuffer 接收到的数据，如果数据是一个结构体，直接可以把其赋值给结构体成员
     * @return byte[]内信息为实际字节数
     */
    byte[] onRecvDataCallback(@ISUP_DATA_TYPE int iDataType, String byCID, byte[] lpInBuffer);
}
