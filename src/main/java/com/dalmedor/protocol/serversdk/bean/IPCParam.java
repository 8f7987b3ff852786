/*
 * Converts a list of up to eight IPC camera descriptions between EHome packet bytes, IPC objects
 * in mIPCs, and JSON. setEhomeCmdData fills mIPCs from a received packet, reusing existing objects
 * and nulling the slots past the count. getEhomeSendData writes up to six of them back into a
 * fixed-size reply. A camera record takes 260 bytes on the wire in both directions, and the JSON
 * methods read or replace the whole array through Gson without regard to mCount.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.data.IPC;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.common.Logger;

import java.lang.reflect.Type;

public class IPCParam extends ServerData {
    private final String TAG = "IPCParam";

    private int mCount = 0;
    /**
     * Fixed capacity of eight. setEhomeCmdData clamps the received count to the array's current
     * length, and setJsonString may replace the array with one of a different length.
     */
    private IPC[] mIPCs = new IPC[8];

    private final int STREAM_MAX = 3;

    private static final String IP_V4 = "v4";
    private static final String IP_V6 = "v6";
    private static final String ON_LINE = "online";
    private static final String OFF_LINE = "offline";

    public IPCParam() {
        super();
    }

    public IPCParam(int id) {
        super(id);
    }

    public IPCParam(int id, int source) {
        super(id, source);
    }


    public String getJsonString() {
        // Serializes the whole array, not only the first mCount entries.
        return new Gson().toJson(mIPCs);

    }

    public int getmCount() {
        return mCount;
    }


    /**
     * Replaces mIPCs with the parsed array; mCount is not changed here.
     */
    public void setJsonString(String json) {
        Type type = new TypeToken<IPC[]>() {
        }.getType();
        mIPCs = new Gson().fromJson(json, type);

    }

    public IPC[] getmIPCs() {
        return mIPCs;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public void setmIPCs(IPC[] mIPCs) {
        this.mIPCs = mIPCs;
    }

    /**
     * 获取IPC参数
     *
     * @param ehomeData EHome命令包数据
     * @param offset    偏移量
     * @return 0
     */
    @Override
    public int setEhomeCmdData(byte[] ehomeData, int offset) {
        // A negative count becomes 0 and a count above the array length becomes that length, so
        // the loop never indexes past mIPCs.
        mCount = byteToInt(ehomeData, offset);//IPC数量
        offset += Integer.SIZE >> 3;
        if (mCount < 0) {
            mCount = 0;
        } else if (mCount > mIPCs.length) {
            mCount = mIPCs.length;
        }

        int i = 0;
        for (; i < mCount; i++) {
            // Existing IPC objects are reused, so any field not set below keeps its earlier value;
            // for example, an unrecognised status string leaves the old status.
            if (mIPCs[i] == null) {
                mIPCs[i] = new IPC();
            }

            mIPCs[i].setType(byteToInt(ehomeData, offset));
            offset += Integer.SIZE >> 3;

            mIPCs[i].setId(byteToInt(ehomeData, offset));
            // The channel number is set equal to the id; the packet's next int is read and
            // discarded.
            mIPCs[i].setChanNum(mIPCs[i].getId());
            offset += Integer.SIZE >> 3;

            byteToInt(ehomeData, offset);
            offset += Integer.SIZE >> 3;

            mIPCs[i].setAddressType(byteToInt(ehomeData, offset));
            offset += Integer.SIZE >> 3;

            // Status is a 32-byte string, and only "online" and "offline" change it.
            String status = byteToString(ehomeData, offset, 32);
            if (ON_LINE.equals(status)) {
                mIPCs[i].setStatus(IPC.IpcStatus.ON_LINE);
            } else if (OFF_LINE.equals(status)) {
                mIPCs[i].setStatus(IPC.IpcStatus.OFF_LINE);
            }
            offset += 32;

            // Which of the three 32-byte address fields supplies the address depends on
            // addressType and the 16-byte ip type string. Type 0 takes the first field, type 1
            // with "v4" the second, and type 1 with "v6" the third; any other combination leaves
            // the address unchanged. Every field is stepped over either way, which keeps the
            // offset aligned.
            if (mIPCs[i].getAddressType() == 0) {
                String ipv4Address;
                ipv4Address = byteToString(ehomeData, offset, 32);
                mIPCs[i].setIpcAddress(ipv4Address);
            }
            offset += 32;

            String strIptype = byteToString(ehomeData, offset, 16);
            offset += 16;
            if (mIPCs[i].getAddressType() == 1 && IP_V4.equals(strIptype)) {
                String ipv4Address;
                ipv4Address = byteToString(ehomeData, offset, 32);
                mIPCs[i].setIpcAddress(ipv4Address);
            }
            offset += 32;

            if (mIPCs[i].getAddressType() == 1 && IP_V6.equals(strIptype)) {
                String ipv6Address;
                ipv6Address = byteToString(ehomeData, offset, 32);
                mIPCs[i].setIpcAddress(ipv6Address);
            }
            offset += 32;


            mIPCs[i].setPort(byteToInt(ehomeData, offset));
            offset += Integer.SIZE >> 3;

            mIPCs[i].setIpcChanNum(byteToInt(ehomeData, offset));
            offset += Integer.SIZE >> 3;

            // The user name field is 52 bytes wide, unlike the 32-byte strings around it.
            String ipcUserName =
                    byteToString(ehomeData, offset, 52);
            mIPCs[i].setUserName(ipcUserName);
            offset += 52;

            mIPCs[i].setPassword(byteToString(ehomeData, offset, 32));
            offset += 32;

            int transmitProtocl = byteToInt(ehomeData, offset);
            mIPCs[i].setTransmitProtocol(transmitProtocl);
            offset += Integer.SIZE >> 3;

            int stream = byteToInt(ehomeData, offset);
            mIPCs[i].setStreamType(stream);
            offset += Integer.SIZE >> 3;


        }
        // Slots after the last received camera are cleared, so only indices below mCount hold
        // objects.
        for (; i < mIPCs.length; i++) {
            mIPCs[i] = null;
        }
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // 1564 = a 4-byte count + 6 records of 260 bytes each. A record is four ints (16), status
        // (32), address (32), ip type (16), two addresses (64), two ints (8), user name (52),
        // password (32) and two more ints (8).
        byte[] sendBuffer = new byte[1564];

        // At most six cameras are written, matching the buffer size, even when up to eight were
        // received.
        int ipcCount = mCount > 6
                ? 6
                : mCount;//IPC数量

        int offset = 0;
        intToSendBuffer(sendBuffer, ipcCount, 0, Integer.SIZE >> 3);
        offset += Integer.SIZE >> 3;

        for (int i = 0; i < ipcCount; i++) {
            // A null slot writes nothing and leaves offset where it is, so the next camera is
            // written in its place while the count header still includes the skipped slot.
            if (mIPCs[i] == null) {
                continue;
            }

            intToSendBuffer(sendBuffer, mIPCs[i].getType(), offset, Integer.SIZE >> 3);
            offset += Integer.SIZE >> 3;

            intToSendBuffer(sendBuffer, mIPCs[i].getId(), offset, Integer.SIZE >> 3);
            offset += Integer.SIZE >> 3;

            // The third int carries the channel number, which parsing sets equal to the id.
            intToSendBuffer(sendBuffer, mIPCs[i].getChanNum(), offset, Integer.SIZE >> 3);
            offset += Integer.SIZE >> 3;


            intToSendBuffer(sendBuffer, mIPCs[i].getAddressType(), offset, Integer.SIZE >> 3);
            offset += Integer.SIZE >> 3;

            if (mIPCs[i].getStatus() == IPC.IpcStatus.ON_LINE) {
                stringToSendBuffer(sendBuffer, ON_LINE, offset);
            } else if (IPC.IpcStatus.OFF_LINE == mIPCs[i].getStatus()) {
                stringToSendBuffer(sendBuffer, OFF_LINE, offset);
            } else {
                Logger.i(TAG, "status=" + mIPCs[i].getStatus());
            }
            offset += 32;


            // The first address field carries the address only for addressType 0; for any other
            // type an empty string is written.
            if (mIPCs[i].getAddressType() == 0) {
                stringToSendBuffer(sendBuffer, mIPCs[i].getIpcAddress(), offset);
            } else {
                stringToSendBuffer(sendBuffer, "", offset);
            }
            offset += 32;


            String ipv4Address = "";
            String ipv6Address = "";
            // The ip type string and the v4/v6 address fields are chosen from getIpType, not
            // addressType. For any other ip type the type field stays zero and both address fields
            // receive empty strings.
            if (mIPCs[i].getIpType() == IPC.IpType.V4) {//ip版本
                stringToSendBuffer(sendBuffer, IP_V4, offset);
                ipv4Address = mIPCs[i].getIpcAddress();
            } else if (IPC.IpType.V6 == mIPCs[i].getIpType()) {
                stringToSendBuffer(sendBuffer, IP_V6, offset);
                ipv6Address = mIPCs[i].getIpcAddress();
            } else {
                Logger.i(TAG, "iptype=" + mIPCs[i].getIpType());
            }
            offset += 16;

            stringToSendBuffer(sendBuffer, ipv4Address, offset);
            offset += 32;

            stringToSendBuffer(sendBuffer, ipv6Address, offset);
            offset += 32;


            intToSendBuffer(sendBuffer, mIPCs[i].getPort(), offset, Integer.SIZE >> 3);
            offset += Integer.SIZE >> 3;

            intToSendBuffer(sendBuffer, mIPCs[i].getIpcChanNum(), offset, Integer.SIZE >> 3);
            offset += Integer.SIZE >> 3;


            stringToSendBuffer(sendBuffer, mIPCs[i].getUserName(), offset);
            offset += 52;

            stringToSendBuffer(sendBuffer, mIPCs[i].getPassword(), offset);
            offset += 32;


            intToSendBuffer(sendBuffer, mIPCs[i].getTransmitProtocol(), offset,
                    Integer.SIZE >> 3);
            offset += Integer.SIZE >> 3;


            intToSendBuffer(sendBuffer, mIPCs[i].getStreamType(), offset, Integer.SIZE >> 3);
            offset += Integer.SIZE >> 3;

            Logger.i(TAG, mIPCs[i].toString());
        }

        return sendBuffer;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("IPCParam{");

        builder.append(super.toString());

        builder.append("mCount = ").append(mCount).append(",");

        // Prints only the counted entries, which after setEhomeCmdData are exactly the non-null
        // ones.
        for (int i = 0; i < getmCount(); i++) {
            builder.append("IPC ").append(i).append(" = ").append(mIPCs[i]).append(",");
        }

        builder.append("}");
        return builder.toString();
    }
}
