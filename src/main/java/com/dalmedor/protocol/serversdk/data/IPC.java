/*
 * Describes one network camera entry: its kind, id, device and camera channel numbers, online
 * status, address and address kind, port, user name and password, transmit protocol and stream
 * type. Each coded field has a nested interface of constants. The plain setters for channels and
 * coded fields accept a value only inside a set range; otherwise they log an error through Logger
 * and keep the old value. A second set of m-prefixed accessors reads and writes the same fields
 * with no checks, and toString prints every field except the password.
 */
package com.dalmedor.protocol.serversdk.data;

import com.hikvision.common.Logger;

public class IPC {

    /**
     * Device channels are valid from 1 to 8 and camera channels from 0 to 256, both ends included.
     */
    private static final int MAX_CHANNEL_NUM = 8;
    private static final int MAX_IPC_CHANNEL_NUM = 256;
    private static final int MIN_CHANNEL_NUM = 1;
    private static final int MIN_IPC_CHANNEL_NUM = 0;
    private static final String TAG = "IPC";

    /**
     * In each of these interfaces MIN and MAX lie just outside the valid codes and are compared
     * with strict inequality; for AddressType, 0 and 1 pass while -1 and 2 are rejected.
     */
    public static interface AddressType {
        int HOST_NAME = 0;
        int IP = 1;
        int MAX = 2;
        int MIN = -1;
    }

    public static interface IpType {
        int MAX = 2;
        int MIN = -1;
        int V4 = 0;
        int V6 = 1;
    }

    public static interface IpcStatus {
        int MAX = 2;
        int MIN = -1;
        int OFF_LINE = 1;
        int ON_LINE = 0;
    }

    public static interface IpcType {
        int MAX = 3;
        int MIN = -1;
        int NORMAL = 0;
        int SMART_PASSENGER = 1;
        int SMART_VALID_PASSENGER = 2;
    }

    /**
     * Accepted stream types are 0 to 3, so INVALID (0) passes the setter's check like the others.
     */
    public static interface StreamType {
        int INVALID = 0;
        int MAIN = 1;
        int MAX = 4;
        int MIN = -1;
        int SUB = 2;
        int THIRD = 3;
    }

    /**
     * Accepted protocols are 0 to 3: PROTOCOL, TCP, UDP and MCAST.
     */
    public static interface TransmitProtocol {
        int MAX = 4;
        int MCAST = 3;
        int MIN = -1;
        int PROTOCOL = 0;
        int TCP = 1;
        int UDP = 2;
    }

    /**
     * mType
     */
    private int mType = IpcType.NORMAL;

    /**
     * mId
     */
    private int mId;

    /**
     * mChanNum
     */
    private int mChanNum;

    /**
     * mStatus
     */
    private int mStatus = IpcStatus.ON_LINE;

    /**
     * mAddressType
     */
    private int mAddressType = AddressType.IP;

    /**
     * mIPType
     */
    private int mIpType = 0;

    /**
     * mAddress
     */
    private String mIpcAddress;

    /**
     * mPort
     */
    private int mPort;

    /**
     * chanNum
     */
    private int mIpcChanNum;

    /**
     * mUserName
     */
    private String mUserName;

    /**
     * mPassword
     */
    private String mPassword;

    /**
     * transmit protocol
     */
    private int mTransmitProtocol = TransmitProtocol.PROTOCOL;

    /**
     * stream type
     */
    private int mStreamType = StreamType.MAIN;


    public int getType() {
        return mType;
    }

    /**
     * For example, setType(2) stores SMART_VALID_PASSENGER, while setType(3) equals MAX, fails the
     * check and only logs, leaving the previous type.
     */
    public void setType(int type) {

        if (type > IpcType.MIN && type < IpcType.MAX) {
            mType = type;
        } else {
            Logger.e(TAG, "error ipc type [" + type + "]");
        }
    }

    public int getId() {
        return mId;
    }

    /**
     * The id, address, port, user name and password setters store the value with no check.
     */
    public void setId(int id) {
        mId = id;
    }

    public int getChanNum() {
        return mChanNum;
    }

    /**
     * A rejected value leaves the previous channel; since the field starts at 0, below the valid
     * range, it stays 0 until a value from 1 to 8 is set.
     */
    public void setChanNum(int chanNum) {
        if (chanNum >= MIN_CHANNEL_NUM && chanNum <= MAX_CHANNEL_NUM) {
            mChanNum = chanNum;
        } else {
            Logger.e(TAG, "error device channel [" + chanNum + "]");
        }
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        // Only ON_LINE (0) and OFF_LINE (1) pass; anything else is logged and ignored.
        if (status > IpcStatus.MIN && status < IpcStatus.MAX) {
            mStatus = status;
        } else {
            Logger.e(TAG, "error ipc status [" + status + "]");
        }
    }

    public int getAddressType() {
        return mAddressType;
    }

    public void setAddressType(int addressType) {
        if (addressType > AddressType.MIN
                && addressType < AddressType.MAX) {
            mAddressType = addressType;
        } else {
            Logger.e(TAG, "error address type [" + addressType + "]");
        }
    }

    public int getIpType() {
        return mIpType;
    }

    public void setIpType(int ipType) {

        // Only V4 (0) and V6 (1) pass.
        if (ipType > IpType.MIN && ipType < IpType.MAX) {
            mIpType = ipType;
        } else {
            Logger.e(TAG, "error ip type [" + ipType + "]");
        }
    }

    public String getIpcAddress() {
        return mIpcAddress;
    }

    public void setIpcAddress(String ipcAddress) {
        mIpcAddress = ipcAddress;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public int getIpcChanNum() {
        return mIpcChanNum;
    }

    public void setIpcChanNum(int ipcChanNum) {
        // Both ends are included, so 256 is stored while 257 is logged and ignored.
        if (ipcChanNum >= MIN_IPC_CHANNEL_NUM
                && ipcChanNum <= MAX_IPC_CHANNEL_NUM) {
            mIpcChanNum = ipcChanNum;
        } else {
            Logger.e(TAG, "error ipc channel [" + ipcChanNum + "]");
        }
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public int getTransmitProtocol() {
        return mTransmitProtocol;
    }

    public void setTransmitProtocol(int transmitProtocol) {
        if (transmitProtocol > TransmitProtocol.MIN
                && transmitProtocol < TransmitProtocol.MAX) {
            mTransmitProtocol = transmitProtocol;
        } else {
            Logger.e(TAG, "error transmit protocol [" + transmitProtocol
                    + "]");
        }
    }

    public int getStreamType() {
        return mStreamType;
    }

    public void setStreamType(int streamType) {
        // Values from 0 to 3 are stored; others are logged and leave the current stream type.
        if (streamType > StreamType.MIN
                && streamType < StreamType.MAX) {
            mStreamType = streamType;
        } else {
            Logger.e(TAG, "error transmit protocol [" + streamType + "]");
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(256);
        builder.append("IPC{");
        // Fields are appended with no separators, and the protocol and stream type appear under
        // the short labels tp and st.
        builder.append("mType = " + mType)
                .append("mId = " + mId)
                .append("mChanNum = " + mChanNum)
                .append("mStatus = " + mStatus)
                .append("mAddressType = " + mAddressType)
                .append("mIpType = " + mIpType)
                .append("mAddress = " + mIpcAddress)
                .append("mPort = " + mPort)
                .append("chanNum = " + mIpcChanNum)
                .append("mUserName = " + mUserName)
                .append("tp = " + mTransmitProtocol)
                .append("st = " + mStreamType)
                .append("}");
        return builder.toString();
    }

    /**
     * The m-prefixed accessors reach the same fields as the plain ones but skip the range checks,
     * so setmType(7) stores a value that setType would reject.
     */
    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getmChanNum() {
        return mChanNum;
    }

    /**
     * There is no 1 to 8 check here, unlike setChanNum.
     */
    public void setmChanNum(int mChanNum) {
        this.mChanNum = mChanNum;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getmAddressType() {
        return mAddressType;
    }

    public void setmAddressType(int mAddressType) {
        this.mAddressType = mAddressType;
    }

    public int getmIpType() {
        return mIpType;
    }

    public void setmIpType(int mIpType) {
        this.mIpType = mIpType;
    }

    public String getmIpcAddress() {
        return mIpcAddress;
    }

    public void setmIpcAddress(String mIpcAddress) {
        this.mIpcAddress = mIpcAddress;
    }

    public int getmPort() {
        return mPort;
    }

    public void setmPort(int mPort) {
        this.mPort = mPort;
    }

    public int getmIpcChanNum() {
        return mIpcChanNum;
    }

    public void setmIpcChanNum(int mIpcChanNum) {
        this.mIpcChanNum = mIpcChanNum;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public int getmTransmitProtocol() {
        return mTransmitProtocol;
    }

    public void setmTransmitProtocol(int mTransmitProtocol) {
        this.mTransmitProtocol = mTransmitProtocol;
    }

    public int getmStreamType() {
        return mStreamType;
    }

    public void setmStreamType(int mStreamType) {
        this.mStreamType = mStreamType;
    }
}
