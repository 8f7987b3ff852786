/*
 * Parses a 16-byte reply header: create reads length at offset 0, checkSum at 4 and retVal at 8,
 * each 4 bytes, and copies the last 4 bytes into res. RetDataCmd.create cuts these 16 bytes from
 * the front of its buffer and passes them here.
 */
package com.galneno.bean;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class CmdInfoRetHead extends EhomeCmdData {
    private int length;
    private int checkSum;
    private int retVal;
    private byte[] res = new byte[4];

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
    public void create(byte[] bData) {
        length = ByteUtils.readIntBigEndian(bData, 0, 4);
        checkSum = ByteUtils.readIntBigEndian(bData, 4, 4);
        retVal = ByteUtils.readIntBigEndian(bData, 8, 4);
        System.arraycopy(bData, 12, getRes(), 0, 4);
    }

    @Override
    public String toString() {
        return "CmdInfoRetHead{" +
                "length=" + length +
                ", checkSum=" + checkSum +
                ", retVal=" + retVal +
                ", res=" + Arrays.toString(res) +
                '}';
    }
}
