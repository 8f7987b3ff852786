package com.qualarex.communication.cmddata;

/**
 * Log out
 */
public class CmdLogout extends CmdData {

    /**
     * Carries no fields of its own, so the output is only CmdData's text.
     */
    @Override
    public String toString() {
        int N = 100;

        StringBuilder sb = new StringBuilder(N);
        sb.append("CmdLogout{").append(super.toString());
        sb.append("}");

        return sb.toString();

    }

}
