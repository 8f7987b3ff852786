/*
 * Screenshot upload command holding the server port and a sequence number, with plain accessors;
 * toString appends both to the parent's text. PLATFROM_URL_LEN fixes a platform URL length of 256
 * for code that uses this class.
 */
package com.qualarex.communication.cmddata;

/**
 * 截屏上传
 *
 *
 */
public class CmdScreenShot extends CmdData
{
    public static final int PLATFROM_URL_LEN = 256;

    private int serverPort;

    private int seq;

    public int getServerPort()
    {
        return serverPort;
    }

    public int getSeq()
    {
        return seq;
    }

    public void setServerPort(int serverPort)
    {
        this.serverPort = serverPort;
    }

    public void setSeq(int seq)
    {
        this.seq = seq;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("CmdScreenShot{");
        sb.append(super.toString());
        sb.append("serverPort = ").append(serverPort).append(",");
        sb.append("seq = ").append(seq).append(",");
        sb.append("}");
        return sb.toString();
    }

}
