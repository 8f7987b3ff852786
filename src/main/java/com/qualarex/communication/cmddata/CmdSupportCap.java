/*
 * Command data declaring support for platform-defined protocols; the constructor passes the
 * command ID to the parent. The two length constants give fixed sizes for code that uses this
 * class, and SUPPORT_CAP is fixed at 1.
 */
package com.qualarex.communication.cmddata;

/**
 * 是否支持平台定义的协议
 *
 *
 */
public class CmdSupportCap extends CmdData
{
    public static final int SUPPORT_CAP_LENGTH = 100;

    public static final int DATA_LENGTH = 32;

    public static final int SUPPORT_CAP = 1;

    public CmdSupportCap(int cmdId)
    {
        super(cmdId);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("CmdSupportCap{");
        sb.append(super.toString());
        // SUPPORT_CAP is the constant 1, so this always prints isSupportCap : true.
        sb.append("isSupportCap : ").append(SUPPORT_CAP == 1).append("}");
        return sb.toString();
    }
}
