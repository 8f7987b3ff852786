/*
 * Holds the settings for registering a device with a server (address, port, device name,
 * credentials, protocol version, an isup key and registration state) and stores them in two ways.
 * Java serialization goes through writeObject and readObject, and XML goes through appendXML and
 * initAttribute. In both, the plain password and the isup key are encrypted with AesUtils under
 * MagicSecret.getSecretKey(1) on output and decrypted on input, while the already-encrypted
 * credentials are stored as given. The address type selects which stored address getIpV4 returns,
 * and setters return this so calls can be chained.
 */
package com.lanrivio.device.entity;

import android.text.TextUtils;

import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;
import com.melrovo.magic.MagicSecret;
import com.util.debug.AesUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 注册协议类
 */

public class ServerParam extends BaseParam {
	private static final Logger logger = Logger.getLogger("ServerParam", "SETTING");
    private static final long serialVersionUID = 1L;

    /**
     * Values for mAddressType. getIpV4 maps each one to the address field it returns.
     */
    public static final int IP_V4 = 0;
    public static final int IP_V6 = 1;
    public static final int IP_HOSTNAME = 2;

    /**
     * These strings are XML attribute names, so renaming them
     * stops previously stored values from being read back.
     */
    public static final String PROTOCOL_VERSION = "protocolVersion";
    public static final String ISUP_KEY = "isupKey";

    /**
     * Starts as IP_V4, and clear resets it to IP_V4.
     */
    private int mAddressType = IP_V4;
    private String mDeviceName;
    private String mIpV4 = null;
    private String mIpV6 = null;
    private String mHostName = null;
    private int port;
    private String mUserName;
    private String mPassword;
    private String mEncryptUserName;
    private String mEncryptPassword;
    private int mRegisterStatus;
    private boolean mWasOnLine = false;
	/**
	 * Default version. readObject and initAttribute fall back to this same "v4.0" text when the
	 * stored value is empty.
	 */
	private String mProtocolVersion = "v4.0";

	public String getProtocolVersion() {
		return mProtocolVersion;
	}

	public void setProtocolVersion(String protocolVersion) {
		logger.i("set protocol version to " + protocolVersion);
		this.mProtocolVersion = protocolVersion;
	}
    public String getDeviceName() {
        return mDeviceName;
    }

    public ServerParam setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
        return this;
    }

    public int getAddressType() {
        return mAddressType;
    }

    /**
     * 创建注册协议包对应的地址类型
     * @param addressType {@link #IP_V4}、{@link #IP_V6} 或 {@link #IP_HOSTNAME}
     */
    public ServerParam setAddressType(int addressType) {
        // There is no range check, so any int is stored. getIpV4 treats a value other than the
        // three constants like IP_V4.
        this.mAddressType = addressType;
        return this;
    }

    public String getIpV4() {
        // Returns the address for the current type rather than always mIpV4; for example, with
        // IP_HOSTNAME set it yields mHostName. toString's "v4" entry goes through this method, so
        // it shows the active address.
        if (getAddressType() == IP_V4) {
            return mIpV4;
        } else if (getAddressType() == IP_V6) {
            return mIpV6;
        } else if (getAddressType() == IP_HOSTNAME) {
            return mHostName;
        }
        return mIpV4;
    }

    public ServerParam setIpV4(String ipv4) {
        this.mIpV4 = ipv4;
        return this;
    }

    public String getIpV6() {
        return mIpV6;
    }

    public ServerParam setIpV6(String ipv6) {
        this.mIpV6 = ipv6;
        return this;
    }
    
    public String getHostName() {
    	return mHostName;
    }

    public ServerParam setHostName(String hostname) {
    	this.mHostName = hostname;
    	return this;
    }

    public int getPort() {
        return port;
    }

    public ServerParam setPort(int port) {
        this.port = port;
        return this;
    }

    public String getUserName() {
        return mUserName;
    }

    public ServerParam setUserName(String userName) {
        this.mUserName = userName;
        return this;
    }

    public String getEncryptUserName() {
		return mEncryptUserName;
	}

	public ServerParam setEncryptUserName(String encryptUserName) {
		this.mEncryptUserName = encryptUserName;
		return this;
	}

	public boolean useEncryPassword() {
        // True only when the plain password is null or empty and an encrypted one exists. For
        // example, mPassword "" with a non-null mEncryptPassword gives true, while any non-empty
        // plain password gives false.
        return ((mPassword == null || "".equals(mPassword)) && mEncryptPassword != null);
    }
	public boolean useEncryUserName() {
		// Same rule as useEncryPassword, applied to the user name and its encrypted form.
		return ((mUserName == null || "".equals(mUserName)) && mEncryptUserName != null);
	}

    public String getPassword() {
        return mPassword;
    }

    public ServerParam setPassword(String password) {
        this.mPassword = password;
        return this;
    }

    public String getEncryptPassword() {
        return mEncryptPassword;
    }

    public ServerParam setEncryptPassword(String password) {
        this.mEncryptPassword = password;
        return this;
    }

    public int getRegisterStatus() {
        return mRegisterStatus;
    }

    public ServerParam setRegisterStatus(int registerStatus) {
        this.mRegisterStatus = registerStatus;
        return this;
    }

    public boolean wasOnLine() {
        return mWasOnLine;
    }

    public ServerParam setWasOnLine(boolean wasOnLine) {
        this.mWasOnLine = wasOnLine;
        return this;
    }

    @Override
    public String toString() {
        // Credentials go through haveValue and appear only as presence flags, so their text never
        // enters the string. Addresses and port appear as stored.
        StringBuilder sb = new StringBuilder(256);
        sb.append("ServerParam{");
        FieldFormatter.appendField(sb, "dn", getDeviceName());
        FieldFormatter.appendField(sb, "at", getAddressType());
        FieldFormatter.appendField(sb, "v4", getIpV4());
        FieldFormatter.appendField(sb, "v6", getIpV6());
        FieldFormatter.appendField(sb, "hn", getHostName());
        FieldFormatter.appendField(sb, "port", getPort());
        FieldFormatter.appendField(sb, "un", haveValue(getUserName()));
        FieldFormatter.appendField(sb, "pas", haveValue(getPassword()));
		FieldFormatter.appendField(sb,"encun",haveValue(getEncryptUserName()));
        FieldFormatter.appendField(sb, "encpas", haveValue(getEncryptPassword()));
        FieldFormatter.appendField(sb, "rs", getRegisterStatus());
        FieldFormatter.appendField(sb, "wol", wasOnLine());
        return sb.append("}").toString();
    }

    private boolean haveValue(String value) {
        // Null and "" both count as having no value.
        if (value == null) {
            return false;
        } else {
            return value.length() > 0;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
    	if (obj instanceof ServerParam) {
			ServerParam temp = (ServerParam)obj;
			// Compares address type, the three addresses, port, device name, protocol version,
			// plain credentials, online flag and isup key. The encrypted credentials and register
			// status are not compared.
			return temp.getAddressType() == getAddressType() &&
					isSameString(temp.getIpV4(), getIpV4()) &&
					isSameString(temp.getIpV6(), getIpV6())&&
					isSameString(temp.getHostName(), getHostName())&&
					temp.getPort() == getPort()&&
					isSameString(temp.getDeviceName(), getDeviceName()) &&
					isSameString(temp.getProtocolVersion(), getProtocolVersion()) &&
					isSameString(temp.getUserName(), getUserName()) &&
					isSameString(temp.getPassword(), getPassword()) &&
					temp.wasOnLine() == wasOnLine() &&
					isSameString(temp.getIsupKey(), getIsupKey());
		}
	    return false;
    }

    @Override
    public void clear() {
        // Resets the address, device name, plain credentials, port and online flag. The encrypted
        // credentials, register status, protocol version and isup key keep their values.
        setAddressType(IP_V4);
        setIpV4(null);
        setIpV6(null);
        setDeviceName(null);
    	setHostName(null);
        setUserName(null);
        setPassword(null);
        setPort(0);
        setWasOnLine(false);
    }

    /**
     * Java serialization hook called by ObjectOutputStream. It writes named fields so that
     * readObject can look each one up with a default. Null strings are written as "", and an
     * IOException is logged rather than thrown, so the caller does not see a failed write.
     */
    @Deprecated
    private void writeObject(java.io.ObjectOutputStream out)
    {
        try
        {
            ObjectOutputStream.PutField fields = out.putFields();

            String name = (mDeviceName == null) ? "" : mDeviceName;
            fields.put("mDeviceName", name);

            fields.put("mAddressType", mAddressType);
            
            String ipv4 = (mIpV4 == null) ? "" : mIpV4;
            fields.put("mIpV4", ipv4);

            String ipv6 = (mIpV6 == null) ? "" : mIpV6;
            fields.put("mIpV6", ipv6);

            String hostname = (mHostName == null) ? "" : mHostName;
            fields.put("mHostName", hostname);

            fields.put("port", port);

            String userName = (mUserName == null) ? "" : mUserName;
            fields.put("mUserName", userName);

            // The plain password is never written as it is: it is stored encrypted, and readObject
            // decrypts it with the same key.
            String encrypted = (mPassword == null) ? "" : AesUtils.encrypt(MagicSecret.getSecretKey(1), mPassword);
            fields.put("mPassword", encrypted);

            // Not written when null, so readObject gets its null default for this field.
            if (mEncryptPassword != null) {
                fields.put("mEncryptPassword", mEncryptPassword);
                logger.d("save encrypt password: " + haveValue(mEncryptPassword));
            }
            
            fields.put("mRegisterStatus", mRegisterStatus);

            fields.put("mWasOnLine", mWasOnLine);

            fields.put("mProtocolVersion", mProtocolVersion);

            // A null or empty key is written as "" instead of being encrypted, and readObject
            // turns that back into "".
            String isupKey = TextUtils.isEmpty(mIsupKey) ? "" : AesUtils.encrypt(MagicSecret.getSecretKey(1), mIsupKey);
            fields.put("mIsupKey", isupKey);

            out.writeFields();
        } catch (IOException e) {
            logger.e("write object e=" + e.toString());
        }
    }

    /**
     * Reverse of writeObject. Every field is looked up with a default, so a stream that lacks a
     * field still loads. Strings written as "" come back as "", not null, except the password,
     * which becomes null. Any exception is logged and stops the remaining assignments.
     */
    @Deprecated
    private void readObject(ObjectInputStream in)
    {
        try
        {
            ObjectInputStream.GetField field = in.readFields();

            mDeviceName = field.get("mDeviceName", "").toString();
            mAddressType = field.get("mAddressType", IP_V4);
            mIpV4 = field.get("mIpV4", "").toString();
            mIpV6 = field.get("mIpV6", "").toString();
            mHostName = field.get("mHostName", "").toString();
            port = field.get("port", 0);
            mUserName = field.get("mUserName", "").toString();
            String password = field.get("mPassword", "").toString();
            mEncryptPassword = (String) field.get("mEncryptPassword", null);
            mRegisterStatus = field.get("mRegisterStatus", 0);
            // An empty stored password means none was saved. For example, "" yields null, while a
            // non-empty value is decrypted.
            if (password == null || password.length() == 0)  {
                mPassword = null;
            }  else  {
                mPassword = AesUtils.decrypt(MagicSecret.getSecretKey(1), password);
            }

            String isupKey = field.get("mIsupKey", "").toString();
            if (TextUtils.isEmpty(isupKey)) {
                mIsupKey = "";
            } else {
                mIsupKey = AesUtils.decrypt(MagicSecret.getSecretKey(1), isupKey);
            }

            mWasOnLine = field.get("mWasOnLine", false);
            mProtocolVersion = field.get("mProtocolVersion", "v4.0").toString();
            // A stored empty version is replaced by the "v4.0" default.
            if (TextUtils.isEmpty(mProtocolVersion)) {
                mProtocolVersion = "v4.0";
            }
            
        } catch (Exception e) {
            logger.e("read object e=" + e.toString());
        }
    }

    @Override
    public void appendXML(TransformerHandler hd, String qName)
            throws SAXException {
        // Writes every setting as an attribute of one element named qName. The password and isup
        // key are encrypted first. The encryptpass and encryptun attributes are added only when
        // set and carry the already-encrypted values unchanged.
        final AttributesImpl attr = new AttributesImpl();
        addAttribute(attr, "dn", mDeviceName);
        addAttribute(attr, "at", mAddressType);
        addAttribute(attr, "v4", mIpV4);
        addAttribute(attr, "v6", mIpV6);
        addAttribute(attr, "hn", mHostName);
        addAttribute(attr, "port", port);
        addAttribute(attr, "un", mUserName);
		addAttribute(attr, PROTOCOL_VERSION, mProtocolVersion);
		if (TextUtils.isEmpty(mProtocolVersion)) {
			mProtocolVersion = "v4.0";
		}
		// The key goes through AesUtils.encrypt even when empty here, unlike writeObject, which
		// stores "" for an empty key.
		addAttribute(attr, ServerParam.ISUP_KEY,
				AesUtils.encrypt(MagicSecret.getSecretKey(1), mIsupKey));

        String encrypted = (mPassword == null) ? "" : AesUtils.encrypt(MagicSecret.getSecretKey(1), mPassword);
        addAttribute(attr, "pass", encrypted);
        if (mEncryptPassword != null) {
            addAttribute(attr, "encryptpass", mEncryptPassword);
        }
		if (mEncryptUserName != null) {
			addAttribute(attr,"encryptun",mEncryptUserName);
		}
        addAttribute(attr, "status", mRegisterStatus);
        addAttribute(attr, "onLine", mWasOnLine);
        addElement(hd, qName, attr);
        // Ends the element for this object, using the same qName that was passed to addElement.
        hd.endElement("", "", qName);
    }

    /**
     * Reads the attributes that appendXML writes, using the same names. Attributes.getValue
     * returns null for an attribute that is not present, so string settings read from a missing
     * attribute become null.
     */
    @Override
    public void initAttribute(Attributes attributes) {
    	setDeviceName(attributes.getValue("dn"));
    	setAddressType(getInt(attributes.getValue("at")));
		setIpV4(attributes.getValue("v4"));
		setIpV6(attributes.getValue("v6"));
		setHostName(attributes.getValue("hn"));
		setPort(getInt(attributes.getValue("port")));
		setUserName(attributes.getValue("un"));

		setProtocolVersion(attributes.getValue(PROTOCOL_VERSION));
		String password = attributes.getValue("pass");
		// A null or empty pass attribute means no password; otherwise it is decrypted with the
		// same key that appendXML used.
		if (password == null || password.length() == 0) {
			mPassword = null;
		} else {
			mPassword = AesUtils.decrypt(MagicSecret.getSecretKey(1), password);
		}

		String isupKey = attributes.getValue(ISUP_KEY);
		if (TextUtils.isEmpty(isupKey)) {
			mIsupKey = "";
		} else {
			mIsupKey = AesUtils.decrypt(MagicSecret.getSecretKey(1), isupKey);
		}
		// Runs after setProtocolVersion, so a missing or empty attribute leaves "v4.0" rather than
		// null.
		if (TextUtils.isEmpty(getProtocolVersion())) {
			setProtocolVersion("v4.0");
		}
		// Encrypted credentials are taken as stored, with no decryption, mirroring appendXML.
		mEncryptPassword = attributes.getValue("encryptpass");
		mEncryptUserName=attributes.getValue("encryptun");
		logger.d("read encrypt password: " + haveValue(mEncryptPassword));
		logger.d("read encrypt mEncryptUserName: " + mEncryptUserName);
		setRegisterStatus(getInt(attributes.getValue("status")));
		setWasOnLine(getBoolean(attributes.getValue("onLine")));
    }

	/**
	 * Empty by default. Both storage paths keep it encrypted and restore "" when nothing was
	 * saved.
	 */
	private String mIsupKey = "";//ISUP设备密钥
	public String getIsupKey() {
		return mIsupKey;
	}

	public void setIsupKey(String isupKey) {
		this.mIsupKey = isupKey;
	}
}
