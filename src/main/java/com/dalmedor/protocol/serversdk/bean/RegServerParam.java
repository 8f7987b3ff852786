/*
 * Handles server registration in two directions that share no byte layout. setEhomeCmdData walks a
 * 172-byte incoming record with a running offset, filling address type, IPv4, IPv6, host name,
 * port, user name, password and status. getEhomeSendData builds a separate 448-byte buffer from
 * the service user name, service password and device name, hashing both credentials with MD5 and
 * Base64 first. toString reports credentials only as present or absent; getJsonString serializes
 * the object with Gson.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.google.gson.Gson;
import com.hikvision.common.Base64Encoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 向平台服务器注册信息命令的解析
 * <p>
 * 结构体
 * typedef struct struServerRegist{
 * DWORD dwIPType;               //IP地址类型 0,IPV4;1，IPV6;
 * char sServerIpv4[32];         //服务器 IP地址，
 * char sServerIpv6[32];         //IPv6地址，
 * char sServerName[32];         //主机域名
 * DWORD dwPort;                 //端口号
 * char sName[32];               //用户名
 * char sPassword[32];           //密码
 * DWORD dwRegisterStatus;       //注册状态
 * }struServerRegist;
 */
public class RegServerParam extends ServerData {

    /**
     * Sets a flag read back through isWasOnLine; neither parsing nor either serializer writes it.
     */
    public void setWasOnLine(boolean wasOnLine) {
        mWasOnLine = wasOnLine;
    }

    public void setmAddressType(int mAddressType) {
        this.mAddressType = mAddressType;
    }

    public void setmIpV4(String mIpV4) {
        this.mIpV4 = mIpV4;
    }

    public void setmIpV6(String mIpV6) {
        this.mIpV6 = mIpV6;
    }

    public void setmHostName(String mHostName) {
        this.mHostName = mHostName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setmRegisterStatus(int mRegisterStatus) {
        this.mRegisterStatus = mRegisterStatus;
    }

    /**
     * Marked transient so Gson leaves the cached string out of the JSON it builds; without it, a
     * second getJsonString call would nest the previous output inside the new one.
     */
    private transient String jsonStr;
    // IP地址类型字节数
    private static final int EHOME_REGSERVER_IPTYPE_SIZE = 4;
    // 服务器 IP地址字节数
    private static final int EHOME_REGSERVER_IPV4_SIZE = 32;
    // IPv6地址字节数
    private static final int EHOME_REGSERVER_IPV6_SIZE = 32;
    // 主机域名字节数
    private static final int EHOME_REGSERVER_NAME_SIZE = 32;
    // 端口号
    private static final int EHOME_REGSERVER_PORT_SIZE = 4;
    // 服务器名字节数
    private static final int EHOME_REGSERVER_SERVERNAME_SIZE = 32;
    // 服务器密码字节数
    private static final int EHOME_REGSERVER_SERVERPSERVER_SIZE = 32;

    // 发送数据起始处写入的值
    private static final int EHOME_REGSERVER_REGISTER_START = 0;

    /**
     * Slot unit for the outgoing buffer, which is 14 units (448 bytes); each hashed credential
     * gets two units (64 bytes).
     */
    private static final int DATA_LENGTH = 32;

    /**
     * Only ever sent in hashed form by getEhomeSendData; when null, its slot is left zero.
     */
    private String serviceUser;
    private String servicePw;

    public void setServiceUser(String serviceUser) {
        this.serviceUser = serviceUser;
    }

    public void setServicePw(String servicePw) {
        this.servicePw = servicePw;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    // 设备名字
    private String devName = "";


    @Override
    public String toString() {
        // Credentials appear only as true or false from haveValue; for example, an mPassword of ""
        // prints hasPassWord='false'.
        return "RegServerParam{" +
                "hasServiceUser='" + haveValue(serviceUser) + '\'' +
                ", hasServicePw='" + haveValue(servicePw) + '\'' +
                ", devName='" + devName + '\'' +
                ", ipType=" + mAddressType +
                ", ipV4='" + mIpV4 + '\'' +
                ", ipV6='" + mIpV6 + '\'' +
                ", hostName='" + mHostName + '\'' +
                ", port=" + port +
                ", hasUserName='" + haveValue(mUserName) + '\'' +
                ", hasPassWord='" + haveValue(mPassword) + '\'' +
                ", registerStatus=" + mRegisterStatus +
                '}';
    }

    public String getJsonString() {
        // Gson writes every non-transient field of this object, including the parsed user name and
        // password in plain form, unlike toString.
        Gson gson = new Gson();
        jsonStr = gson.toJson(this);
        return jsonStr;
    }

    //IP地址类型
    private int mAddressType;
    //服务器的IPV4地址
    private String mIpV4;
    //服务器的IPV6地址
    private String mIpV6;
    //服务器的域名
    private String mHostName;
    //端口号
    private int port;
    //用户名
    private String mUserName;
    //用户密码
    private String mPassword;
    //注册状态
    private int mRegisterStatus;


    public boolean isWasOnLine() {
        return mWasOnLine;
    }

    private boolean mWasOnLine = false;

    public RegServerParam() {
    }

    public RegServerParam(int id) {
        super(id);
    }

    public RegServerParam(int id, int source) {
        super(id, source);
    }


    public int getIpType() {
        return mAddressType;
    }

    public String getIpV4() {
        return mIpV4;
    }

    public String getIpV6() {
        return mIpV6;
    }

    public String getHostName() {
        return mHostName;
    }

    public int getPort() {
        return this.port;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassWord() {
        return mPassword;
    }

    public int getRegisterStatus() {
        return mRegisterStatus;
    }

    @Override
    public int setEhomeCmdData(final byte[] data, final int offset) {
        // The cursor starts at the caller's offset and steps through type 0, IPv4 4, IPv6 36, host
        // name 68, port 100, user name 104, password 136 and status 168, so 172 bytes are read in
        // all.
        int traversalOffset = offset;
        //获取IP地址类型
        mAddressType = byteToInt(data, traversalOffset);
        //获取服务器的IPV4地址
        traversalOffset += EHOME_REGSERVER_IPTYPE_SIZE;
        mIpV4 = byteToString(data, traversalOffset, EHOME_REGSERVER_IPV4_SIZE);
        traversalOffset += EHOME_REGSERVER_IPV4_SIZE;
        //获取服务器的IPV6地址
        mIpV6 = byteToString(data, traversalOffset, EHOME_REGSERVER_IPV6_SIZE);
        traversalOffset += EHOME_REGSERVER_IPV6_SIZE;
        //获取服务器的主机域名
        mHostName = byteToString(data, traversalOffset, EHOME_REGSERVER_NAME_SIZE);
        traversalOffset += EHOME_REGSERVER_NAME_SIZE;
        //获取端口号
        port = byteToInt(data, traversalOffset);
        traversalOffset += EHOME_REGSERVER_PORT_SIZE;
        //获取服务器的用户名
        mUserName = byteToString(data, traversalOffset, EHOME_REGSERVER_SERVERNAME_SIZE);
        traversalOffset += EHOME_REGSERVER_SERVERNAME_SIZE;
        //获取服务器的用户密码
        mPassword = byteToString(data, traversalOffset, EHOME_REGSERVER_SERVERPSERVER_SIZE);
        traversalOffset += EHOME_REGSERVER_SERVERPSERVER_SIZE;
        mRegisterStatus = byteToInt(data, traversalOffset);
        // Returns 0 whenever parsing completes.
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // Bytes that no step writes stay zero, which pads every field slot.
        byte[] buf = new byte[DATA_LENGTH * 14];
        int sendOffset = 0;
        int sendSize = 4;
        // Writes the constant 0 (EHOME_REGSERVER_REGISTER_START) as a 4-byte value at position 0,
        // using the same buffer, value, start, size argument order as the other beans.
        intToSendBuffer(buf, EHOME_REGSERVER_REGISTER_START, sendOffset, sendSize);
        String encodeUsername;
        String encodePasswd;
        sendOffset += 4;
        // When no user is set, the slot stays zero but the offset still advances, so later fields
        // keep fixed positions.
        if (serviceUser != null) {
            encodeUsername = encode(serviceUser);
            stringToSendBuffer(buf, encodeUsername, sendOffset);
        }
        // Layout so far: leading word 0 to 3, hashed user name 4 to 67, hashed password from 68,
        // device name from 132.
        sendOffset += DATA_LENGTH * 2;
        if (servicePw != null) {
            encodePasswd = encode(servicePw);
            stringToSendBuffer(buf, encodePasswd, sendOffset);
        }
        sendOffset += DATA_LENGTH * 2;
        // Unlike the credentials, the device name is written as plain text.
        stringToSendBuffer(buf, devName, sendOffset);
        return buf;
    }

    public String encode(final String source) {
        try {
            // MD5 yields 16 bytes, and Base64 of 16 bytes is 24 characters, which fits well inside
            // a 64-byte slot.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buff = digest.digest(source.getBytes(StandardCharsets.UTF_8));
            return Base64Encoder.encode(buff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false for both null and "", and true for any string with at least one character.
     */
    private boolean haveValue(String value) {
        if (value == null) {
            return false;
        }
        return value.length() > 0;
    }
}
