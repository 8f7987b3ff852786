/*
 * Holds the connection settings of one IPC real-time stream and can fill them in three ways: from
 * XML parse callbacks (createElement for the IpAddress child, characters for leaf tags), from a
 * device IPC object via setBasicInfo, or by decoding a little-endian binary block in create. When
 * both iv and secretKey are non-empty, the stored userName and passWord are treated as AES
 * ciphertext and decrypted on each getter call. If decryption gives nothing, the stored text comes
 * back unchanged. equals compares those getter results plus address, port, channel, stream type
 * and protocol, and hashCode mixes only the four int fields.
 */
package com.lanrivio.entity.sdkxml.material;

import android.text.TextUtils;

import com.data.util.ByteUtils;
import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;
import com.lanrivio.device.entity.ipc.IPC;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.util.StringCipher;
import com.util.debug.AesUtils;
import com.util.debug.Md5Util;

public class NormalIPC extends BaseHandler {
    private static final Logger logger = Logger.getLogger("NormalIPC", "PARSER");

    /**
     * XML path of this element under the real-stream material; the IpAddress child mapping below
     * uses the same prefix.
     */
    public static final String XPATH = "/Material/DynamicMaterial/RealStream/NormalIPC";


    /**
     * Byte offsets and widths inside the binary block read by create; int fields are 4-byte
     * little-endian, and the entry count sits at byte 20.
     */
    private static final int IPC_NUMBER_START = 20;
    private static final int IPC_NUMBER_SIZE = 4;
    private static final int IPC_ID_START = 20 + 4;
    private static final int IPC_ID_SIZE = 4;

    /**
     * Evaluates to 32, the position of the first entry's channel number, which create also reaches
     * by starting at 24 and adding 8.
     */
    private static final int IPC_CHAN_NO_START = 24 + 8;
    private static final int IPC_CHAN_NO_SIZE = 4;

    private static final int IPC_IPC_TYPE_START = 28;
    private static final int IPC_IPC_TYPE_SIZE = 4;

    private static final int IPC_IPC_CHAN_NO_START = 36;
    private static final int IPC_IPC_CHAN_NO_SIZE = 4;

    private static final int IPC_ADDRESS_TYPE_START = 40;
    private static final int IPC_ADDRESS_TYPE_SIZE = 4;
    private static final int IPC_IPC_STATE_START = 44;
    private static final int IPC_IPC_STATE_SIZE = 4;

    private static final int IPC_HOST_NAME_START = 48;
    private static final int IPC_HOST_NAME_SIZE = 32;

    /**
     * Chained offsets for the first entry: IP version 80 (16 bytes), IPv4 address 96, IPv6 address
     * 128, port 160, user name 164 (52 bytes), password 216 (32 bytes), protocol 248, stream type
     * 252.
     */
    private static final int IPC_IP_VERSION_START = 80;
    private static final int IPC_IP_VERSION_SIZE = 16;
    private static final int IPC_IP_ADDRESS_START = IPC_IP_VERSION_START + IPC_IP_VERSION_SIZE;
    private static final int IPC_IP_ADDRESS_SIZE = 32;
    private static final int IPC_IP_ADDRESS_6_START = IPC_IP_ADDRESS_START + IPC_IP_ADDRESS_SIZE;
    private static final int IPC_IP_ADDRESS_6_SIZE = 32;

    private static final int IPC_PORT_START = IPC_IP_ADDRESS_6_START + IPC_IP_ADDRESS_6_SIZE;
    private static final int IPC_PORT_SIZE = 4;


    private static final int IPC_USERNAME_START = IPC_PORT_START + 4;
    private static final int IPC_USERNAME_SIZE = 52;
    private static final int IPC_PASSWORD_START = IPC_USERNAME_START + IPC_USERNAME_SIZE;
    private static final int IPC_PASSWORD_SIZE = 32;

    private static final int IPC_PROTOCOL_START = IPC_PASSWORD_START + IPC_PASSWORD_SIZE;
    private static final int IPC_PROTOCOL_SIZE = 4;
    private static final int IPC_STREAM_TYPE_START = IPC_PROTOCOL_START + IPC_PROTOCOL_SIZE;
    private static final int IPC_STREAM_TYPE_SIZE = 4;

    private static final int OTHER_SIZE = 5 * 4;

    public static final int SIZE = 1436;


    public int getIpcType() {
        return ipcType;
    }

    public void setIpcType(int ipcType) {
        this.ipcType = ipcType;
    }

    /**
     * Set only through setIpcType or setBasicInfo; it is not parsed from XML and takes no part in
     * equals, hashCode or toString.
     */
    private int ipcType = 0;

    /**
     * The annotation binds the IpAddress child element at this path to this setter.
     */
    @MethodPath(value = "/Material/DynamicMaterial/RealStream/NormalIPC/IpAddress", className = IpAddress.class)
    public void setIpAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Each IpAddress start tag builds a fresh handler and stores it, replacing any earlier
     * address, so the parser fills the stored object directly. Other tags fall back to
     * BaseHandler.
     */
    @Override
    public XmlHandlerCallback createElement(String tagName) {
        if ("IpAddress".equals(tagName)) {
            ipAddress = new IpAddress();
            return ipAddress;
        }
        return super.createElement(tagName);
    }

    /**
     * Maps each leaf tag's text to a field; port and channel go through getInt, while protocol and
     * stream type are stored as numeric codes.
     */
    @Override
    public void characters(String uri, String tagName, String ch) {
        if ("portNo".equals(tagName)) {
            portNo = getInt(ch);
        } else if ("channelNo".equals(tagName)) {
            channelNo = getInt(ch);
        } else if ("userName".equals(tagName)) {
            userName = ch;
        } else if ("passWord".equals(tagName)) {
            passWord = ch;
        } else if ("transmitProtocol".equals(tagName)) {
            setProtocol(ch);
        } else if ("streamType".equals(tagName)) {
            // "main" becomes 0 and "sub" becomes 1; any other text, including null, becomes 2.
            if ("main".equals(ch)) {
                streamType = 0;
            } else if ("sub".equals(ch)) {
                streamType = 1;
            } else {
                streamType = 2;
            }
        } else if ("iv".equals(tagName)) {
            // iv and secretKey only take effect later, in the user name and password getters.
            setIv(ch);
        } else if ("secretKey".equals(tagName)) {
            setSecretKey(ch);
        }
    }

    /**
     * "tcp" maps to 1 and "udp" to 2; every other value, null included, maps to 3.
     */
    private void setProtocol(String ch) {
        if ("tcp".equals(ch)) {
            transmitProtocol = 1;
        } else if ("udp".equals(ch)) {
            transmitProtocol = 2;
        } else {
            transmitProtocol = 3;
        }
    }

    /**
     * Maximum number of characters kept from each derived iv and key string; a shorter string is
     * used whole.
     */
    private int secretLen = 16;
    @FieldPath(value = "/Material/DynamicMaterial/RealStream/NormalIPC/channelNo", valueType = FieldPath.Type.Integer)
    private int channelNo = -1;
    @FieldPath(value = "/Material/DynamicMaterial/RealStream/NormalIPC/streamType", valueType = FieldPath.Type.String)
    private int streamType;
    private IpAddress ipAddress;
    @FieldPath(value = "/Material/DynamicMaterial/RealStream/NormalIPC/portNo", valueType = FieldPath.Type.Integer)
    private int portNo;
    @FieldPath(value = "/Material/DynamicMaterial/RealStream/NormalIPC/transmitProtocol", valueType = FieldPath.Type.String)
    private int transmitProtocol;
    @FieldPath(value = "/Material/DynamicMaterial/RealStream/NormalIPC/userName", valueType = FieldPath.Type.String)
    private String userName;
    @FieldPath(value = "/Material/DynamicMaterial/RealStream/NormalIPC/passWord", valueType = FieldPath.Type.String)
    private String passWord;
    /**
     * Both must be non-empty before the getters attempt decryption; toString prints them as they
     * are.
     */
    private String mIv;
    private String mSecretKey;

    public NormalIPC() {
    }

    public int getChannelNo() {
        return channelNo;
    }

    public IpAddress getIpAddress() {
        return ipAddress;
    }

    /**
     * The IV is the MD5 of mIv passed through StringCipher.encode, and the key is built the same
     * way from mSecretKey. Each is cut to its first secretLen characters, so a 32-character result
     * keeps characters 0 to 15.
     */
    public String getPassWord() {
        if (TextUtils.isEmpty(mSecretKey) || TextUtils.isEmpty(mIv)) {
            return passWord;
        }
        String iv = StringCipher.encode(Md5Util.md5(mIv));
        String key = StringCipher.encode(Md5Util.md5(mSecretKey));
        if (iv.length() >= secretLen) {
            iv = iv.substring(0, secretLen);
        }
        if (key.length() >= secretLen) {
            key = key.substring(0, secretLen);
        }
        String decrypted = AesUtils.aesDecryptWithIv(passWord, iv, key);
        // An empty or null decryption result returns the stored text, so plain credentials still
        // come back when keys are present.
        if (TextUtils.isEmpty(decrypted)) {
            return passWord;
        }
        return decrypted;
    }

    public int getPortNo() {
        return portNo;
    }

    public int getTransmitProtocol() {
        return transmitProtocol;
    }

    /**
     * Derives the IV and key exactly as getPassWord does, but decrypts userName.
     */
    public String getUserName() {
        if (TextUtils.isEmpty(mSecretKey) || TextUtils.isEmpty(mIv)) {
            return userName;
        }

        String iv = StringCipher.encode(Md5Util.md5(mIv));
        String key = StringCipher.encode(Md5Util.md5(mSecretKey));
        if (iv.length() >= secretLen) {
            iv = iv.substring(0, secretLen);
        }
        if (key.length() >= secretLen) {
            key = key.substring(0, secretLen);
        }

        String decrypted = AesUtils.aesDecryptWithIv(userName, iv, key);
        if (TextUtils.isEmpty(decrypted)) {
            return userName;
        }
        return decrypted;
    }

    public int getStreamType() {
        return streamType;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public NormalIPC setChannelNo(int channelNo) {
        this.channelNo = channelNo;
        return this;
    }

    public NormalIPC setPassWord(String passWord) {
        this.passWord = passWord;
        return this;
    }

    public NormalIPC setPortNo(int portNo) {
        this.portNo = portNo;
        return this;
    }


    public NormalIPC setStreamType(int streamType) {
        this.streamType = streamType;
        return this;
    }

    public NormalIPC setTransmitProtocol(int transmitProtocol) {
        this.transmitProtocol = transmitProtocol;
        return this;
    }

    public NormalIPC setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getIv() {
        return mIv;
    }

    public void setIv(String iv) {
        mIv = iv;
    }

    public String getSecretKey() {
        return mSecretKey;
    }

    public void setSecretKey(String secretKey) {
        mSecretKey = secretKey;
    }

    /**
     * Writes the address, port, channel, user name as stored, protocol, stream type, iv and key;
     * the password and ipcType are left out.
     */
    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder(256);
        toString.append("NormalIPC{");
        FieldFormatter.appendField(toString, "ipAddress", ipAddress);
        FieldFormatter.appendField(toString, "portNo", portNo);
        FieldFormatter.appendField(toString, "channelNo", channelNo);
        FieldFormatter.appendField(toString, "userName", userName);
        FieldFormatter.appendField(toString, "transmitProtocol", transmitProtocol);
        FieldFormatter.appendField(toString, "streamType", streamType);
        FieldFormatter.appendField(toString, "iv", mIv);
        FieldFormatter.appendField(toString, "secretKey", mSecretKey);
        toString.append("}");
        return toString.toString();
    }

    /**
     * Reads the entry count at byte 20, then walks the entries one by one with a running offset.
     * Each entry takes 8 skipped bytes, a slot number, the channel and the address, port,
     * credential, protocol and stream-type fields. The first slot number is read at 32 and the
     * first entry ends at 256, so the next slot number is read at 264, a stride of 232 bytes. The
     * method returns nothing; each decoded entry goes to the log.
     */
    public static void create(byte[] data) {
        int ipcChannelNum = ByteUtils.readIntLittleEndian(data, IPC_NUMBER_START, IPC_NUMBER_SIZE);
        logger.i("ipc channel num:" + ipcChannelNum);
        int defaultIndex = 24;
        // One flag per slot 0 to 6; a slot number outside that range is counted as slot 0, which
        // keeps the array index in bounds.
        boolean[] chanNoFlag = new boolean[7];
        for (int i = 0; i < ipcChannelNum; i++) {
            defaultIndex += 8;
            int ipChanNo = ByteUtils.readIntLittleEndian(data, defaultIndex, IPC_CHAN_NO_SIZE);
            if (ipChanNo < 0 || ipChanNo > 6) {
                ipChanNo = 0;
            }
            chanNoFlag[ipChanNo] = true;
            defaultIndex += IPC_CHAN_NO_SIZE;
            NormalIPC normalIPC = new NormalIPC();
            normalIPC.setChannelNo(ByteUtils.readIntLittleEndian(data, defaultIndex, IPC_IPC_CHAN_NO_SIZE));
            // Moves from 36 to 80, past the 4-byte channel number and the 40 bytes at 40 to 79
            // that the offsets above label address type, state and host name.
            defaultIndex += 44;
            IpAddress ipAddress = new IpAddress();
            ipAddress.setIpVersion(ByteUtils.readString(data, defaultIndex, IPC_IP_VERSION_SIZE));
            defaultIndex += IPC_IP_VERSION_SIZE;
            ipAddress.setIpAddress(ByteUtils.readString(data, defaultIndex, IPC_IP_ADDRESS_SIZE));
            defaultIndex += IPC_IP_ADDRESS_SIZE;
            ipAddress.setIpv6Address(ByteUtils.readString(data, defaultIndex, IPC_IP_ADDRESS_6_SIZE));
            defaultIndex += IPC_IP_ADDRESS_6_SIZE;
            normalIPC.setIpAddress(ipAddress);
            normalIPC.setPortNo(ByteUtils.readIntLittleEndian(data, defaultIndex, IPC_PORT_SIZE));
            defaultIndex += IPC_PORT_SIZE;
            normalIPC.setUserName(ByteUtils.readString(data, defaultIndex, IPC_USERNAME_SIZE));
            defaultIndex += IPC_USERNAME_SIZE;
            normalIPC.setPassWord(ByteUtils.readString(data, defaultIndex, IPC_PASSWORD_SIZE));
            defaultIndex += IPC_PASSWORD_SIZE;
            normalIPC.setTransmitProtocol(ByteUtils.readIntLittleEndian(data, defaultIndex, IPC_PROTOCOL_SIZE));
            defaultIndex += IPC_PROTOCOL_SIZE;
            normalIPC.setStreamType(ByteUtils.readIntLittleEndian(data, defaultIndex, IPC_STREAM_TYPE_SIZE));
            defaultIndex += IPC_STREAM_TYPE_SIZE;
            logger.i("chanNo[" + ipChanNo + "]," + normalIPC.toString());
        }
    }

    /**
     * Copies the credentials, port, channel, type and address from the device object; an ipType of
     * 0 becomes "v4" and any other value becomes "v6". A play-item value of -1 means "not set", so
     * the device value is used instead. For stream type the device value is reduced by getStDiff:
     * a stream type of 2 with a difference of 1 gives 1.
     */
    public void setBasicInfo(PlayItemParam playItemParam, IPC ipc) {
        setUserName(ipc.getUserName());
        setPassWord(ipc.getPassword());
        setPortNo(ipc.getPort());
        setChannelNo(ipc.getIpcChanNum());
        setIpcType(ipc.getType());
        IpAddress ipAddress = new IpAddress();
        ipAddress.setIpAddress(ipc.getIpcAddress());
        ipAddress.setIpVersion(ipc.getIpType() == 0 ? "v4" : "v6");
        setIpAddress(ipAddress);
        if (playItemParam.getChannelStreamType() == -1) {
            setStreamType(ipc.getStreamType() - ipc.getStDiff());
        } else {
            setStreamType(playItemParam.getChannelStreamType());
        }
        logger.i("setBasicInfo: streamType " + getStreamType());

        if (playItemParam.getChannelProtocolType() == -1) {
            setTransmitProtocol(ipc.getTransmitProtocol());
        } else {
            setTransmitProtocol(playItemParam.getChannelProtocolType());
        }
        logger.i("setBasicInfo: transmitProtocol " + getTransmitProtocol());
    }

    /**
     * Returns false whenever this object's raw user name, password, address object or address
     * string is null, even when obj has the same nulls. Otherwise the credentials are compared
     * through the getters, so decrypted values are what must match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NormalIPC) {
            NormalIPC dataObj = (NormalIPC) obj;
            if (this.userName == null || this.passWord == null || null == ipAddress || ipAddress.getIpAddress() == null) {
                return false;
            }
            return this.getUserName().equals(dataObj.getUserName()) && this.getPassWord().equals(dataObj.getPassWord()) &&
                    dataObj.getIpAddress() != null &&
                    ipAddress.getIpAddress().equals(dataObj.getIpAddress().getIpAddress()) && this.portNo == dataObj.portNo &&
                    this.channelNo == dataObj.channelNo && this.getStreamType() == dataObj.getStreamType() &&
                    this.getTransmitProtocol() == dataObj.getTransmitProtocol();

        } else {
            return false;
        }
    }

    /**
     * Uses only the int fields that equals also compares, so equal objects hash alike. For
     * example, port 8000, channel 1, stream 0 and protocol 1 give ((8000*31+1)*31+0)*31+1 =
     * 238328962.
     */
    @Override
    public int hashCode() {
        int result = portNo;
        result = 31 * result + channelNo;
        result = 31 * result + streamType;
        result = 31 * result + transmitProtocol;
        return result;
    }
}
