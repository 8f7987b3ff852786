/*
 * Builds a 220-byte request by placing a 32-byte header at offset 0 and the 188-byte XML package
 * at offset 32.
 */
package com.galneno.platform.postXml;

import com.galneno.bean.CmdInfoHead;
import com.qualarex.communication.ehome.command.EhomeCmdData;

public class GetXmlDataCmd extends EhomeCmdData {
    /**
     * Public and not final; the two copies below always write 32 + 188 = 220 bytes, so a smaller
     * value makes getCommandData throw.
     */
    public static int GET_DATACMD_SIZE = 220;
    private CmdInfoHead header = new CmdInfoHead();
    private InfoPublishXmlPackage reqInfo = new InfoPublishXmlPackage();

    public CmdInfoHead getHeader() {
        return header;
    }

    public void setHeader(CmdInfoHead header) {
        this.header = header;
    }

    public InfoPublishXmlPackage getReqInfo() {
        return reqInfo;
    }

    public void setReqInfo(InfoPublishXmlPackage reqInfo) {
        this.reqInfo = reqInfo;
    }

    @Override
    public byte[] getCommandData() {
        byte[] dat = new byte[GET_DATACMD_SIZE];
        // Each part's data must be at least as long as its copy length (32 and 188), otherwise
        // arraycopy throws.
        System.arraycopy(getHeader().getCommandData(), 0, dat, 0, 32);
        System.arraycopy(getReqInfo().getCommandData(), 0, dat, 32, 188);
        return dat;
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
        // 24 is the reply length reported for this command.
        return 24;
    }
}
