/*
 * Holds a 24-byte reply made of a 16-byte CmdInfoXmlRetHead followed by two 4-byte integers,
 * totalSizeH at offset 16 and totalSizeL at offset 20. create reads this layout from received
 * bytes and getCommandData writes it back, so both must keep the same offsets.
 */
package com.galneno.platform.postXml;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

public class RetXmlDataCmd extends EhomeCmdData {
    private CmdInfoXmlRetHead header;
    /**
     * Stored and sent as two separate int fields; this class never combines them into one value.
     */
    private int totalSizeH;
    private int totalSizeL;
    public static int RET_DATACMD_SIZE = 24;

    public CmdInfoXmlRetHead getHeader() {
        return header;
    }

    public void setHeader(CmdInfoXmlRetHead header) {
        this.header = header;
    }

    public int getTotalSizeH() {
        return totalSizeH;
    }

    public void setTotalSizeH(int totalSizeH) {
        this.totalSizeH = totalSizeH;
    }

    public int getTotalSizeL() {
        return totalSizeL;
    }

    public void setTotalSizeL(int totalSizeL) {
        this.totalSizeL = totalSizeL;
    }

    @Override
    public void create(byte[] data) {
        // data must hold at least 24 bytes: the first 16 go to the header, then big-endian ints
        // are read at offsets 16 and 20.
        this.header = new CmdInfoXmlRetHead();
        byte[] handData=new byte[16];
        System.arraycopy(data,0,handData,0,handData.length);
        header.create(handData);
        totalSizeH = ByteUtils.readIntBigEndian(data,16,4);
        totalSizeL = ByteUtils.readIntBigEndian(data,20,4);
    }

    /**
     * The outgoing buffer is RET_DATACMD_SIZE (24) bytes, the size the receiver takes.
     */
    @Override
    public byte[] getCommandData() {
        byte[] body=new byte[RET_DATACMD_SIZE];
        // header must be set, by create or setHeader, before this is called; its encoding must be
        // at least 16 bytes, since exactly 16 are copied.
        byte[] bodyHead=this.getHeader().getCommandData();
        System.arraycopy(bodyHead,0,body,0,16);
        intToSendBuffer(body,getTotalSizeH(),16,4);
        intToSendBuffer(body,getTotalSizeL(),20,4);
        return body;
    }

    @Override
    public String toString() {
        return "RetDataCmd{" +
                "header=" + header +
                ", totalSizeH=" + totalSizeH +
                ", totalSizeL=" + totalSizeL +
                '}';
    }

    @Override
    public int getReceivedLength() {
        // Matches RET_DATACMD_SIZE; changing one without the other makes the expected receive
        // length differ from the buffer that is built.
        return 24;
    }
}
