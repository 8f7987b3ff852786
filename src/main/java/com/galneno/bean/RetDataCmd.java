/*
 * Parses and rebuilds a 24-byte data reply: the first 16 bytes form a CmdInfoRetHead, followed by
 * totalSizeH at offset 16 and totalSizeL at offset 20, each 4 bytes. getReceivedLength reports 24
 * to cover the whole reply.
 */
package com.galneno.bean;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

public class RetDataCmd extends EhomeCmdData {
    public static int RET_DATACMD_SIZE = 24;
    /**
     * Null until create runs or setHeader is called, so getCommandData throws NullPointerException
     * before then.
     */
    private CmdInfoRetHead header;
    private int totalSizeH;
    private int totalSizeL;

    public CmdInfoRetHead getHeader() {
        return header;
    }

    public void setHeader(CmdInfoRetHead header) {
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
    public void create(byte[] bData) {
        // Every call builds a fresh CmdInfoRetHead, which replaces any header set earlier and is
        // fed a 16-byte copy of the front of bData.
        CmdInfoRetHead cmdInfoRetHead = new CmdInfoRetHead();
        byte[] head = new byte[16];
        System.arraycopy(bData, 0, head, 0, 16);
        cmdInfoRetHead.create(head);
        header = cmdInfoRetHead;

        totalSizeH = ByteUtils.readIntBigEndian(bData, 16, 4);

        totalSizeL = ByteUtils.readIntBigEndian(bData, 20, 4);

    }

    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[RET_DATACMD_SIZE];

        System.arraycopy(getHeader().getCommandData(), 0, data, 0, 16);
        intToSendBuffer(data, getTotalSizeH(), 16, 4);
        intToSendBuffer(data, getTotalSizeL(), 20, 4);
        return data;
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
        return 24;
    }
}
