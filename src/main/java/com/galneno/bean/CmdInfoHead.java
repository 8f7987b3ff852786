/*
 * Holds the fixed 32-byte command header and converts it both ways: create reads each field from a
 * received buffer at a fixed offset, and getCommandData writes the same fields back at the same
 * offsets into a new array. GetDataCmd and GetHeartCmdHead place these 32 bytes at the start of
 * their own command buffers. getReceivedLength reports the same 32, so a caller reads a whole
 * header.
 */
package com.galneno.bean;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class CmdInfoHead extends EhomeCmdData {
    private int length;
    private int ifVer;
    /**
     * Reserved bytes 5 to 7. create copies into this array in place, so any replacement set
     * through setRes1 must hold at least 3 bytes.
     */
    private byte[] res1 = new byte[3];
    private int checkSum;
    private int netCmd;
    private int clientIp;
    private int userID;
    /**
     * Six raw bytes at offsets 24 to 29, copied in place by create, so a replacement array must
     * hold at least 6 bytes.
     */
    private byte[] clientMac = new byte[6];
    private byte[] res = new byte[2];

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getIfVer() {
        return ifVer;
    }

    public void setIfVer(int ifVer) {
        this.ifVer = ifVer;
    }

    public byte[] getRes1() {
        return res1;
    }

    public void setRes1(byte[] res1) {
        this.res1 = res1;
    }

    public int getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    public int getNetCmd() {
        return netCmd;
    }

    public void setNetCmd(int netCmd) {
        this.netCmd = netCmd;
    }

    public int getClientIp() {
        return clientIp;
    }

    public void setClientIp(int clientIp) {
        this.clientIp = clientIp;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public byte[] getClientMac() {
        return clientMac;
    }

    public void setClientMac(byte[] clientMac) {
        this.clientMac = clientMac;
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
        // ifVer takes a single byte at offset 4, unlike the 4-byte fields around it.
        ifVer = ByteUtils.readIntBigEndian(bData, 4, 1);
        System.arraycopy(bData, 5, getRes1(), 0, 3);
        checkSum = ByteUtils.readIntBigEndian(bData, 8, 4);
        netCmd = ByteUtils.readIntBigEndian(bData, 12, 4);
        clientIp = ByteUtils.readIntBigEndian(bData, 16, 4);
        userID = ByteUtils.readIntBigEndian(bData, 20, 4);
        System.arraycopy(bData, 24, getClientMac(), 0, 6);
        System.arraycopy(bData, 30, getRes(), 0, 2);
    }

    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[32];
        // length and netCmd go through htonlIntToByteArray, while checkSum, clientIp and userID go
        // through intToSendBuffer, each called with a width of 4.
        htonlIntToByteArray(data, getLength(), 0, 4);
        // These offsets mirror create: one byte for ifVer at 4, then the 3 reserved bytes at 5 to
        // 7, so checkSum starts at offset 8.
        intToSendBuffer(data, getIfVer(), 4, 1);
        System.arraycopy(getRes1(), 0, data, 5, 3);
        intToSendBuffer(data, getCheckSum(), 8, 4);
        htonlIntToByteArray(data, getNetCmd(), 12, 4);
        intToSendBuffer(data, getClientIp(), 16, 4);
        intToSendBuffer(data, getUserID(), 20, 4);
        System.arraycopy(getClientMac(), 0, data, 24, 6);
        System.arraycopy(getRes(), 0, data, 30, 2);
        return data;
    }

    @Override
    public String toString() {
        return "CmdInfoHead{" +
                "length=" + length +
                ", ifVer=" + ifVer +
                ", res1=" + Arrays.toString(res1) +
                ", checkSum=" + checkSum +
                ", netCmd=" + netCmd +
                ", clientIp=" + clientIp +
                ", userID=" + userID +
                ", clientMac=" + Arrays.toString(clientMac) +
                ", res=" + Arrays.toString(res) +
                '}';
    }

    @Override
    public int getReceivedLength() {
        return 32;
    }
}
