/*
 * Builds a check-connection command by placing a NetCmdHeader and InnerNetParamSendScreenInfo one
 * after the other in a 56-byte send buffer, and declares a fixed 16-byte reply length.
 */
package com.qualarex.communication.ehome.bean;

import com.qualarex.communication.ehome.command.EhomeCmdData;

public class CheckConnectPara extends EhomeCmdData {


    private NetCmdHeader header;
    private InnerNetParamSendScreenInfo innerNetParamSendScreenInfo;

    public NetCmdHeader getHeader() {
        return header;
    }

    public void setHeader(NetCmdHeader header) {
        this.header = header;
    }

    public InnerNetParamSendScreenInfo getInnerNetParamSendScreenInfo() {
        return innerNetParamSendScreenInfo;
    }

    public void setInnerNetParamSendScreenInfo(InnerNetParamSendScreenInfo innerNetParamSendScreenInfo) {
        this.innerNetParamSendScreenInfo = innerNetParamSendScreenInfo;
    }

    @Override
    public byte[] getCommandData() {
        // The header goes at offset 0 and the screen info directly after it. Both must be set
        // before this call, and their two sizes together must fit within 56 bytes, or arraycopy
        // throws.
        byte[] data = new byte[56];
        System.arraycopy(header.getCommandData(), 0, data, 0, NetCmdHeader.NETEHOME_CMD_HEAD_SIZE);
        System.arraycopy(innerNetParamSendScreenInfo.getCommandData(), 0, data, NetCmdHeader.NETEHOME_CMD_HEAD_SIZE, InnerNetParamSendScreenInfo.EHOME_SCREEN_NETPARAM_SIZE);
        return data;
    }

    @Override
    public String toString() {
        return "CheckConnectPara{" +
                "header=" + header +
                ", innerNetParamSendScreenInfo=" + innerNetParamSendScreenInfo +
                '}';
    }

    @Override
    public int getReceivedLength() {
        return 16;
    }
}
