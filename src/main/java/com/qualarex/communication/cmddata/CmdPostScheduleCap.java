/*
 * Carries a single flag saying whether post-schedule is supported. The flag starts true in the
 * constructor and can be changed through its setter, and toString adds it to the parent's text for
 * logging.
 */
package com.qualarex.communication.cmddata;

/**
 * 设备是否支持求求
 *
 *
 */
public class CmdPostScheduleCap extends CmdData

{
    private boolean isSupportPostSchedule;

    public CmdPostScheduleCap()
    {
        // Defaults to supported, so a new instance answers yes unless the setter clears the flag.
        isSupportPostSchedule = true;
    }

    public boolean getIsSupportPostSchedule()
    {
        return isSupportPostSchedule;
    }

    public void setIsSupportPostSchedule(boolean isSupportPostSchedule)
    {
        this.isSupportPostSchedule = isSupportPostSchedule;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("CmdPostScheduleCap{");
        sb.append(super.toString());
        sb.append("isSupportPostSchedule = ").append(isSupportPostSchedule).append(",");
        sb.append("}");
        return sb.toString();
    }
}
