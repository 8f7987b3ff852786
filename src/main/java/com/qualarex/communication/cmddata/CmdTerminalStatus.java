/*
 * Terminal status that the platform queries: terminal type, play and insert types, software
 * version and local IP. The constructor presets terminal type 1, empty version and IP strings, and
 * sets the inherited cmdId to CMD_S2C_REPORT_TERMINAL_STATUSE, so a bare instance is already tied
 * to that command. setPlayType returns this so calls can be chained; the other setters return
 * nothing.
 */
package com.qualarex.communication.cmddata;

/**
 * 终端状态
 * 平台主动查询终端状态
 *
 *
 */
public class CmdTerminalStatus extends CmdData
{
    private int terminalType;

    private int playType;

    private int insertType;

    private String softVersion;

    private String localIp;

    public CmdTerminalStatus()
    {
        terminalType = 1;
        // Empty strings instead of null, so readers and toString get a string unless a setter
        // later passes null.
        softVersion = "";
        localIp = "";
        cmdId = Cmd.CMD_S2C_REPORT_TERMINAL_STATUSE;
    }

    public void setTerminalType(int terminalType)
    {
        this.terminalType = terminalType;
    }

    /**
     * Returns this for chaining: new CmdTerminalStatus().setPlayType(2) yields a ready object in
     * one expression.
     */
    public CmdTerminalStatus setPlayType(int playType)
    {
        this.playType = playType;
        return this;
    }

    public void setInsertType(int insertType)
    {
        this.insertType = insertType;
    }

    public void setSoftVersion(String softVersion)
    {
        this.softVersion = softVersion;
    }

    public void setLocalIp(String localIp)
    {
        this.localIp = localIp;
    }

    public int getTerminalType()
    {
        return terminalType;
    }

    public int getPlayType()
    {
        return playType;
    }

    public int getInsertType()
    {
        return insertType;
    }

    public String getSoftVersion()
    {
        return softVersion;
    }

    public String getLocalIp()
    {
        return localIp;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("CmdTerminalStatus{");
        sb.append(super.toString());
        sb.append("playType = ").append(playType).append(",");
        sb.append("terminalType = ").append(terminalType).append(",");
        sb.append("insertType = ").append(insertType).append(",");
        sb.append("softVersion = ").append(softVersion).append(",");
        sb.append("localIp = ").append(localIp).append(",");
        sb.append("}");
        return sb.toString();
    }
}
