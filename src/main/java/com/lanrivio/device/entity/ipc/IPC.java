/*
 * Holds the settings for one remote device connection: address, port, user name, password, two
 * channel numbers, stream type and transmit protocol. The settings have two forms. Validated int
 * fields are written to XML attributes by appendXML and read back by initAttribute. A second set
 * of String and IPCAddress fields is serialized by XStream, and nothing here converts between the
 * two sets. Setters check ints against the bounds in the nested constant interfaces. Depending on
 * the setter, an out-of-range value is logged and then either replaced by -1 or ignored.
 */
package com.lanrivio.device.entity.ipc;

import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;
import com.melrovo.magic.MagicSecret;
import com.lanrivio.device.entity.BaseParam;
import com.qualarex.communication.cmddata.IPCAddress;
import com.qualarex.communication.datacheck.Ip;
import com.qualarex.communication.datacheck.Min_Max;
import com.qualarex.communication.datacheck.Port;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.util.debug.AesUtils;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

@XStreamAlias("IPC")
public class IPC extends BaseParam
{
    private static final Logger logger = Logger.getLogger("IPC",
            "SETTING");
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Inclusive range for mChanNum, checked by setChanNum and by the annotation: 1 through 8.
     */
    private static final int MAX_CHANNEL_NUM = 8;
    
    private static final int MIN_CHANNEL_NUM = 1;
    
    /**
     * Inclusive range for mIpcChanNum, so both 0 and 256 are accepted.
     */
    private static final int MAX_IPC_CHANNEL_NUM = 256;
    
    private static final int MIN_IPC_CHANNEL_NUM = 0;
    
    /**
     * In each constant interface below, MIN and MAX are exclusive sentinels; setters accept only
     * values strictly between them, here 0 to 2.
     */
    public interface IpcType
    {
        int MIN = -1;
        
        int NORMAL = 0;
        
        int SMART_PASSENGER = 1;

        int SMART_VALID_PASSENGER = 2;
        
        int MAX = 3;
    }
    
    public interface AddressType
    {
        int MIN = -1;
        
        int HOST_NAME = 0;
        
        int IP = 1;
        
        int MAX = 2;
    }
    
    public interface IpType
    {
        int MIN = -1;
        
        int V4 = 0;
        
        int V6 = 1;
        
        int MAX = 2;
    }
    
    public interface TransmitProtocol
    {
        int MIN = -1;
        
        int PROTOCOL = 0;
        
        int TCP = 1;
        
        int UDP = 2;
        
        int MCAST = 3;
        
        int MAX = 4;
    }
    
    public interface IpcStatus
    {
        int MIN = -1;
        
        int ON_LINE = 0;
        
        int OFF_LINE = 1;
        
        int MAX = 2;
    }
    
    /**
     * MAX is 4 rather than THIRD + 1, so setStreamType accepts 0 through 3.
     */
    public interface StreamType
    {
        int MIN = -1;
        
        int MAIN = 0;
        
        int SUB = 1;
        
        int THIRD = 2;
        
        int MAX = 4;
    }
    
    /**
     * Serialized by XStream as "id", but equals does not compare it.
     */
    @XStreamAlias("id")
    private int mId;
    
    /**
     * Fields marked XStreamOmitField reach storage only through appendXML and initAttribute.
     */
    @XStreamOmitField
    @Min_Max(min = 0, max = 3)
    private int mType = IpcType.NORMAL;
    
    @XStreamOmitField
    @Min_Max(min = 0, max = 1)
    private int mStatus = IpcStatus.ON_LINE;
    
    @XStreamOmitField
    @Min_Max(min = 0, max = 1)
    private int mAddressType = AddressType.IP;
    
    @XStreamOmitField
    @Min_Max(min = 0, max = 1)
    private int mIpType = IpType.V4;
    
    @XStreamOmitField
    @Ip
    private String mIpcAddress;
    
    @XStreamOmitField
    @Min_Max(min = 0, max = 3)
    private int mTransmitProtocol = TransmitProtocol.PROTOCOL;
    
    @XStreamOmitField
    @Min_Max(min = 0, max = 3)
    private int mStreamType = StreamType.MAIN;
    
    @XStreamAlias("channelNo")
    @Min_Max(min = MIN_CHANNEL_NUM, max = MAX_CHANNEL_NUM)
    private int mChanNum;

    /**
     * The XStream-facing fields below are separate from the int and String fields of the same
     * meaning and are set only through their own accessors.
     */
    @XStreamAlias("IPCAddress")
    private IPCAddress ipcAddress;

    @XStreamAlias("IPCType")
    private String IPCType;

    @XStreamAlias("streamType")
    private String streamType;

    @XStreamAlias("transmitProtocol")
    private String transmitProtocol;

    /**
     * Defaults to 1; initAttribute overwrites it only when the stored element has an stDiff
     * attribute.
     */
    @XStreamOmitField
    private int stDiff = 1;
    
    @XStreamAlias("portNo")
    @Port
    private int mPort;
    
    @XStreamAlias("ipcChannelNo")
    @Min_Max(min = MIN_IPC_CHANNEL_NUM, max = MAX_IPC_CHANNEL_NUM)
    private int mIpcChanNum;
    
    /**
     * These two fields carry no XStream annotation, so XStream writes them under their field
     * names.
     */
    private String mUserName;
    
    private String mPassword;

    public int getStDiff() {
        return stDiff;
    }

    public void setStDiff(int stDiff) {
        this.stDiff = stDiff;
    }

    public int getType()
    {
        return mType;
    }
    
    /**
     * An out-of-range value stores -1, so getType can return a value outside IpcType; for example,
     * setType(3) logs and leaves -1.
     */
    public void setType(int type)
    {
        if (type > IpcType.MIN && type < IpcType.MAX)
        {
            mType = type;
        }
        else
        {
            logger.e("error ipc type [" + type + "]");
            mType = -1;
        }
    }
    
    public int getId()
    {
        return mId;
    }
    
    public void setId(int id)
    {
        mId = id;
    }
    
    public int getChanNum()
    {
        return mChanNum;
    }
    
    /**
     * Unlike setType, a rejected value leaves the previous channel unchanged; setChanNum(9) logs
     * and keeps the old mChanNum.
     */
    public void setChanNum(int chanNum)
    {
        if (chanNum >= MIN_CHANNEL_NUM && chanNum <= MAX_CHANNEL_NUM)
        {
            mChanNum = chanNum;
        }
        else
        {
            logger.e("error device channel [" + chanNum + "]");
        }
    }
    
    public int getStatus()
    {
        return mStatus;
    }
    
    /**
     * Rejected values are logged and the previous status is kept.
     */
    public void setStatus(int status)
    {
        if (status > IpcStatus.MIN && status < IpcStatus.MAX)
        {
            mStatus = status;
        }
        else
        {
            logger.e("error ipc status [" + status + "]");
        }
    }
    
    public int getAddressType()
    {
        return mAddressType;
    }
    
    public void setAddressType(int addressType)
    {
        if (addressType > AddressType.MIN && addressType < AddressType.MAX)
        {
            mAddressType = addressType;
        }
        else
        {
            logger.e("error address type [" + addressType + "]");
            mAddressType = -1;
        }
    }
    
    public int getIpType()
    {
        return mIpType;
    }
    
    public void setIpType(int ipType)
    {
        if (ipType > IpType.MIN && ipType < IpType.MAX)
        {
            mIpType = ipType;
        }
        else
        {
            logger.e("error ip type [" + ipType + "]");
            mIpType = -1;
        }
    }
    
    public String getIpcAddress()
    {
        return mIpcAddress;
    }
    
    public void setIpcAddress(String ipcAddress)
    {
        mIpcAddress = ipcAddress;
    }
    
    public int getPort()
    {
        return mPort;
    }
    
    /**
     * No range check here; only the Port annotation constrains it.
     */
    public void setPort(int port)
    {
        mPort = port;
    }
    
    public int getIpcChanNum()
    {
        return mIpcChanNum;
    }
    
    /**
     * Both bounds are inclusive: 256 is stored, while 257 logs and stores -1.
     */
    public void setIpcChanNum(int ipcChanNum)
    {
        if (ipcChanNum >= MIN_IPC_CHANNEL_NUM
                && ipcChanNum <= MAX_IPC_CHANNEL_NUM)
        {
            mIpcChanNum = ipcChanNum;
        }
        else
        {
            logger.e("error ipc channel [" + ipcChanNum + "]");
            mIpcChanNum = -1;
        }
    }
    
    public String getUserName()
    {
        return mUserName;
    }
    
    public void setUserName(String userName)
    {
        mUserName = userName;
    }
    
    public String getPassword()
    {
        return mPassword;
    }
    
    public void setPassword(String password)
    {
        mPassword = password;
    }
    
    public int getTransmitProtocol()
    {
        return mTransmitProtocol;
    }
    
    public void setTransmitProtocol(int transmitProtocol)
    {
        if (transmitProtocol > TransmitProtocol.MIN
                && transmitProtocol < TransmitProtocol.MAX)
        {
            mTransmitProtocol = transmitProtocol;
        }
        else
        {
            logger.e("error transmit protocol [" + transmitProtocol + "]");
            mTransmitProtocol = -1;
        }
    }
    
    public int getStreamType()
    {
        return mStreamType;
    }
    
    /**
     * Accepts 0 through 3; 4 or -1 logs and stores -1.
     */
    public void setStreamType(int streamType)
    {
        if (streamType > StreamType.MIN && streamType < StreamType.MAX)
        {
            mStreamType = streamType;
        }
        else
        {
            logger.e("error transmit protocol [" + streamType + "]");
            mStreamType = -1;
        }
    }

    /**
     * Accesses the XStream IPCAddress object, not the String mIpcAddress returned by
     * getIpcAddress.
     */
    public void setmIpcAddress(IPCAddress ipcAddress) {
        this.ipcAddress = ipcAddress;
    }

    public IPCAddress getmIpcAddress() {
        return ipcAddress;
    }

    public String getIPCType() {
        return IPCType;
    }

    public void setIPCType(String IPCType) {
        this.IPCType = IPCType;
    }

    /**
     * This overload is chosen by argument type: a String sets the XStream field, while
     * setTransmitProtocol(int) validates and sets mTransmitProtocol. The same applies to
     * setStreamType.
     */
    public void setTransmitProtocol(String transmitProtocol) {
        this.transmitProtocol = transmitProtocol;
    }

    public String getmTransmitProtocol() {
        return this.transmitProtocol;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getmStreamType() {
        return this.streamType;
    }

    /**
     * Omits the password and both XStream-only string fields; stream and transport appear under
     * the short labels "tp" and "st".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append("IPC{");
        FieldFormatter.appendField(sb, "mType", mType);
        FieldFormatter.appendField(sb, "mId", mId);
        FieldFormatter.appendField(sb, "mChanNum", mChanNum);
        FieldFormatter.appendField(sb, "mStatus", mStatus);
        FieldFormatter.appendField(sb, "mAddressType", mAddressType);
        FieldFormatter.appendField(sb, "mIpType", mIpType);
        FieldFormatter.appendField(sb, "mAddress", mIpcAddress);
        FieldFormatter.appendField(sb, "mPort", mPort);
        FieldFormatter.appendField(sb, "chanNum", mIpcChanNum);
        FieldFormatter.appendField(sb, "mUserName", mUserName);
        FieldFormatter.appendField(sb, "tp", mTransmitProtocol);
        FieldFormatter.appendField(sb, "st",
                mStreamType);
        FieldFormatter.appendField(sb, "stDiff", stDiff);
        sb.append("}");

        return sb.toString();
    }
    
    /**
     * Writes the int and String settings as attributes of one element with no children, so the
     * element is closed right after addElement. Each attribute name must match the one
     * initAttribute reads. XStream-only fields are not written.
     */
    @Override
    public void appendXML(TransformerHandler transformerHandler, String tag)
            throws SAXException
    {
        AttributesImpl as = new AttributesImpl();
        addAttribute(as, "type", mType);
        addAttribute(as, "id", mId);
        addAttribute(as, "chanNum", mChanNum);
        addAttribute(as, "status", mStatus);
        addAttribute(as, "addType", mAddressType);
        addAttribute(as, "ipType", mIpType);
        addAttribute(as, "ipcAddr", mIpcAddress);
        addAttribute(as, "port", mPort);
        addAttribute(as, "ipcChanNum", mIpcChanNum);
        addAttribute(as, "un", mUserName);
        // A null password is written as an empty string; any other password is encrypted with
        // AesUtils under MagicSecret key 3, and initAttribute decrypts it with the same key.
        addAttribute(as, "pass", mPassword == null ? "" : AesUtils.encrypt(
                MagicSecret.getSecretKey(3),
                mPassword));
        addAttribute(as, "tran", mTransmitProtocol);
        addAttribute(as, "st", mStreamType);
        addAttribute(as, "stDiff", stDiff);
        addElement(transformerHandler, tag, as);
        transformerHandler.endElement("", "", tag);
    }
    
    /**
     * Reads the attributes written by appendXML. Values pass through the validating setters, so an
     * invalid stored value ends up as -1 or as the previous value, depending on the setter. The
     * stream type is set once from "st" and may be replaced below, so the order of these calls
     * matters.
     */
    @Override
    public void initAttribute(Attributes attributes)
    {
        setType(getInt(attributes.getValue("type")));
        setId(getInt(attributes.getValue("id")));
        setChanNum(getInt(attributes.getValue("chanNum")));
        setStatus(getInt(attributes.getValue("status")));
        setAddressType(getInt(attributes.getValue("addType")));
        setIpType(getInt(attributes.getValue("ipType")));
        setIpcAddress(attributes.getValue("ipcAddr"));
        setPort(getInt(attributes.getValue("port")));
        setIpcChanNum(getInt(attributes.getValue("ipcChanNum")));
        setUserName(attributes.getValue("un"));
        String pass = attributes.getValue("pass");
        // Empty and missing both become null, which mirrors appendXML writing "" for null, so a
        // null password survives a write and read.
        if (pass != null && pass.length() != 0)
        {
            pass = AesUtils.decrypt(MagicSecret.getSecretKey(3),
                    pass);
        }
        else
        {
            pass = null;
        }
        // Assigned directly because decryption already produced the plain value.
        mPassword = pass;
        setTransmitProtocol(getInt(attributes.getValue("tran")));
        setStreamType(getInt(attributes.getValue("st")));
        String stDif = attributes.getValue("stDiff");
        // With stDiff present, the stored st is used as is. Without it, st is raised by one: a
        // stored "1" becomes stream type 2, while "3" becomes 4, which setStreamType rejects,
        // storing -1.
        if (stDif != null) {
            setStDiff(getInt(stDif));
        } else {
            // older data without stDiff: stream type is shifted by one
            setStreamType(getInt(attributes.getValue("st")) + 1);
            logger.d("no stDiff set st: " + getStreamType());
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares type, channel numbers, IP type, address, port, user name, password, transmit
     * protocol and stream type. It ignores id, status, address type, stDiff and the XStream-only
     * fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IPC) {
            IPC another = (IPC) obj;

            return getType() == another.getType() &&
                    getChanNum() == another.getChanNum() &&
                    getIpType() == another.getIpType() &&
                    isSameString(getIpcAddress(), another.getIpcAddress()) &&
                    getPort() == another.getPort() &&
                    getIpcChanNum() == another.getIpcChanNum() &&
                    isSameString(getUserName(), another.getUserName()) &&
                    isSameString(getPassword(), another.getPassword()) &&
                    getTransmitProtocol() == another.getTransmitProtocol() &&
                    getStreamType() == another.getStreamType();
        }

        return false;
    }
}
