/*
 * Adds no fields; toString only wraps the base CmdData text as CmdLogout{<base text>}.
 */
package com.qualarex.communication.cmddata;

/**
 * Log out
 */
public class CmdLogout extends CmdData {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append("CmdLogout{").append(super.toString());
        sb.append("}");

        return sb.toString();

    }

}
