/*
 * Command header fields; IsupClientV4.initSdk gives one instance to both receive and send.
 */
package com.hikvision.isup4.bean;

public class EhomeSecCmdHead {
    public int dwCmd;
    public int dwSequence;
    public int dwStatus;
    public byte byMsgType;
    public byte byDataType;
    public byte[] byRes = new byte[2];
}
