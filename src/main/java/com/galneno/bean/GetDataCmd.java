/*
 * Assembles a 96-byte data request by placing the 32-byte CmdInfoHead encoding at offset 0 and the
 * 64-byte InfoPublishPackage encoding at offset 32. getReceivedLength returns 24, matching the 24
 * bytes that RetDataCmd reads.
 */
package com.galneno.bean;

import com.qualarex.communication.ehome.command.EhomeCmdData;

public class GetDataCmd extends EhomeCmdData {
    /**
     * Must stay at least 96 (32 + 64), or the second arraycopy overruns the buffer.
     */
    public static int GET_DATACMD_SIZE = 96;
    private CmdInfoHead header = new CmdInfoHead();
    private InfoPublishPackage reqInfo = new InfoPublishPackage();
    public CmdInfoHead getHeader() {
        return header;
    }

    public void setHeader(CmdInfoHead header) {
        this.header = header;
    }

    public InfoPublishPackage getReqInfo() {
        return reqInfo;
    }

    public void setReqInfo(InfoPublishPackage reqInfo) {
        this.reqInfo = reqInfo;
    }

    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[GET_DATACMD_SIZE];
        byte[] headData = getHeader().getCommandData();
        System.arraycopy(headData, 0, data, 0, 32);
        byte[] requestData = getReqInfo().getCommandData();
        System.arraycopy(requestData, 0, data, 32, 64);
        return data;
    }

    @Override
    public String toString() {
        return "GetDataCmd{" +
                "header=" + header +
                ", reqInfo=" + reqInfo +
                '}';
    }

    @Override
    public int getReceivedLength() {
        return 24;
    }
}
