/*
 * Decodes a 16-byte reply header from a big-endian buffer. Length, checksum and return value are
 * read as 4-byte ints at offsets 0, 4 and 8, the enable flag is byte 12, and bytes 13 to 15 are
 * copied into the reserved array.
 */
package com.galneno.platform.postXml;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class CmdInfoXmlRetHead extends EhomeCmdData {
    private int length;//接收到命令字段总长
    private int checkSum;//校验和
    private int retVal;//返回值
    private byte byEnable;//使能标志
    /**
     * create() copies into this array, so replacing it through setRes with one shorter than 3
     * bytes makes create throw.
     */
    private byte[] res = new byte[3];//保留

    public byte getByEnable() {
        return byEnable;
    }

    public void setByEnable(byte byEnable) {
        this.byEnable = byEnable;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    public int getRetVal() {
        return retVal;
    }

    public void setRetVal(int retVal) {
        this.retVal = retVal;
    }

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    @Override
    public void create(byte[] dat) {
        // dat must hold at least 16 bytes; leading bytes 00 00 00 10 give a length of 16.
        length = ByteUtils.readIntBigEndian(dat, 0, 4);
        checkSum = ByteUtils.readIntBigEndian(dat, 4, 4);
        retVal = ByteUtils.readIntBigEndian(dat, 8, 4);
        byEnable = dat[12];
        System.arraycopy(dat, 13, getRes(), 0, 3);
    }

    @Override
    public String toString() {
        return "CmdInfoXmlRetHead{" +
                "length=" + length +
                ", checkSum=" + checkSum +
                ", retVal=" + retVal +
                ", byEnable=" + byEnable +
                ", res=" + Arrays.toString(res) +
                '}';
    }


}
