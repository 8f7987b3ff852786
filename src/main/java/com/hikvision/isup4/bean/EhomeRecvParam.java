/*
 * Receive parameters: a command head, a length field, and a 7000-byte payload array.
 */
package com.hikvision.isup4.bean;

public class EhomeRecvParam {
    public EhomeSecCmdHead head;
    public int paramLen;
    public byte[] paramBuf = new byte[7000];
}
