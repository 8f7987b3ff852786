/*
 * Send parameters: a command head, an 8000-byte data array, and a length.
 */
package com.hikvision.isup4.bean;

public class EhomeSendParam {
    public EhomeSecCmdHead head;
    public byte[] sendData = new byte[8000];
    public int dataLen;
}
