/*
 * Command data for posting a schedule to a given kind of server, identified by a task ID. The
 * constructor records the server type, and the SERVER_* constants give values for it. It also
 * generates a 32-character random task ID, which setTasdId can later replace. The download
 * information is kept as an untyped Object that the caller must interpret.
 */
package com.qualarex.communication.cmddata;

import com.lanrivio.util.RandomStringUtil;

public class CmdPostSchedule extends CmdData
{

    public static final int SERVER_D60S = 1;

    public static final int SERVER_8520 = 2;

    public static final int SERVER_YUNMOU = 3;

    private String tasdId;

    private Object downLoadInfo;

    private String downLoadType;

    private int serverType;

    public CmdPostSchedule(int serverType)
    {
        // Each new instance gets a 32-character ID from RandomStringUtil, so a command carries an
        // ID without the caller supplying one.
        tasdId = RandomStringUtil.randomString(32);
        this.serverType = serverType;
    }

    public int getServerType()
    {
        return serverType;
    }

    public void setTasdId(String tasdId)
    {
        this.tasdId = tasdId;
    }

    public void setDownLoadInfo(Object downLoadInfo)
    {
        this.downLoadInfo = downLoadInfo;
    }

    public String getTasdId()
    {
        return tasdId;
    }

    public Object getDownLoadInfo()
    {
        return downLoadInfo;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("CmdPostSchedule{");
        sb.append(super.toString());
        sb.append("serverIP = ").append(tasdId).append(",");
        return sb.toString();
    }
}
