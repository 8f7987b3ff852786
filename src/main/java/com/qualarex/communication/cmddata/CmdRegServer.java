/*
 * Carries registration settings for a server connection: service credentials, device name, address
 * type with IPv4, IPv6 and host-name alternatives, port, login user and password. It also holds
 * runtime state, namely whether the device was online and the registration status. The mIpV4 and
 * port fields carry the @Ip and @Port markers from the datacheck package. getJsonString serialises
 * the object with Gson, and encode turns a string into a Base64 MD5 digest. toString reports
 * credentials only as present or absent, so their values stay out of logs.
 */
package com.qualarex.communication.cmddata;

import com.qualarex.communication.datacheck.Ip;
import com.qualarex.communication.datacheck.Port;
import com.google.gson.Gson;
import com.hikvision.common.Base64Encoder;

import java.security.MessageDigest;

/**
 * 注册服务
 *
 *
 */
public class CmdRegServer extends CmdData
{
    /**
     * Defaults to the empty string rather than null, so haveValue reports false for it in toString
     * until a value is set.
     */
    private String serviceUser = "";

    private String servicePw = "";

    private String devName = "";

    /**
     * Exposed through getIpType; this class gives no meaning to its values.
     */
    private int mAddressType;

    @Ip
    private String mIpV4;

    private String mIpV6;

    private String mHostName;

    @Port
    private int port;

    private String mUserName;

    private String mPassword;

    /**
     * Two setters write this flag: setWasOnLine and setmWasOnLine.
     */
    private boolean mWasOnLine = false;

    private int mRegisterStatus;

    /**
     * Holds the last result of getJsonString; setJsonStr can also set it directly.
     */
    private String jsonStr;

    /**
     * Gson writes every non-transient field, including both passwords and inherited CmdData fields;
     * jsonStr is cleared first so it is left out. The result is then cached in jsonStr.
     */
    public String getJsonString()
    {
        jsonStr = null;
        jsonStr = new Gson().toJson(this);
        return jsonStr;
    }

    public boolean isWasOnLine()
    {
        return mWasOnLine;
    }

    public void setWasOnLine(boolean wasOnLine)
    {
        mWasOnLine = wasOnLine;
    }

    public void setServiceUser(String serviceUser)
    {
        this.serviceUser = serviceUser;
    }

    public String getServiceUser()
    {
        return serviceUser;
    }

    public void setServicePw(String servicePw)
    {
        this.servicePw = servicePw;
    }

    public String getServicePw()
    {
        return servicePw;
    }

    public void setDevName(String devName)
    {
        this.devName = devName;
    }

    public String getDevName()
    {
        return devName;
    }

    public int getIpType()
    {
        return mAddressType;
    }

    public String getIpV4()
    {
        return mIpV4;
    }

    public String getIpV6()
    {
        return mIpV6;
    }

    public String getHostName()
    {
        return mHostName;
    }

    public int getPort()
    {
        return port;
    }

    public String getUserName()
    {
        return mUserName;
    }

    public String getPassWord()
    {
        return mPassword;
    }

    public int getRegisterStatus()
    {
        return mRegisterStatus;
    }

    /**
     * Hashes the string's UTF-8 bytes with MD5, which always gives 16 bytes, and returns them
     * encoded by Base64Encoder. Any exception, including the NullPointerException from a null
     * source, is printed and the method returns null.
     */
    public String encode(String source)
    {
        try
        {
            // 指定加密算法类型
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(source.getBytes("utf-8"));
            return Base64Encoder.encode(result);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only for a non-null, non-empty string; a whitespace-only value such as " " still counts
     * as having a value.
     */
    private boolean haveValue(String str)
    {
        if (str == null)
        {
            return false;
        }
        int length = str.length();
        return length > 0;
    }

    public void setmWasOnLine(boolean mWasOnLine)
    {
        this.mWasOnLine = mWasOnLine;
    }

    public void setmAddressType(int mAddressType)
    {
        this.mAddressType = mAddressType;
    }

    public void setmIpV4(String mIpV4)
    {
        this.mIpV4 = mIpV4;
    }

    public void setmIpV6(String mIpV6)
    {
        this.mIpV6 = mIpV6;
    }

    public void setmHostName(String mHostName)
    {
        this.mHostName = mHostName;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public void setmUserName(String mUserName)
    {
        this.mUserName = mUserName;
    }

    public void setmPassword(String mPassword)
    {
        this.mPassword = mPassword;
    }

    public void setmRegisterStatus(int mRegisterStatus)
    {
        this.mRegisterStatus = mRegisterStatus;
    }

    public void setJsonStr(String jsonStr)
    {
        this.jsonStr = jsonStr;
    }

    @Override
    public String toString()
    {
        super.toString();
        // Credential fields appear only as true or false from haveValue, while devName and the
        // address fields print as they are. For example, servicePw "" prints hasServicePw='false'.
        return "EhomeRegServer{" + "hasServiceUser='" + haveValue(serviceUser) + '\'' + ", hasServicePw='"
                + haveValue(servicePw) + '\'' + ", devName='" + devName + '\'' + ", ipType=" + mAddressType
                + ", ipV4='" + mIpV4 + '\'' + ", ipV6='" + mIpV6 + '\'' + ", hostName='" + mHostName + '\'' + ", port="
                + port + ", hasUserName='" + haveValue(mUserName) + '\'' + ", hasPassWord='" + haveValue(mPassword)
                + '\'' + ", registerStatus=" + mRegisterStatus + '}';
    }
}
