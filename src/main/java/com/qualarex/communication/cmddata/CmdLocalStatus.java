/*
 * Reports a status within the program: a code, the command it refers to, a text description and an
 * online flag. These default to 0, 0, the empty string and false.
 */
package com.qualarex.communication.cmddata;

/**
 * Local status message
 */
public class CmdLocalStatus extends CmdData {

    /**
     * Passes -2 to the CmdData constructor, while the other classes here rely on its no-argument
     * one.
     */
    public CmdLocalStatus() {
        super(-2);
    }

    /**
     * Status code (int)
     */
    private int statusCode = 0;
    private int witchCmd = 0;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Status description (String)
     */
    private String statusDesc = "";

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    private boolean isOnline;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * The command this status refers to
     */
    public int getWitchCmd() {
        return witchCmd;
    }

    public void setWitchCmd(int witchCmd) {
        this.witchCmd = witchCmd;
    }

    @Override
    public String toString() {
        // A fresh instance prints statusCode = 0,witchCmd = 0,statusDesc = ,isOnline = false,
        // after the base text.
        StringBuilder sb = new StringBuilder(100);
        sb.append("CmdLocalStatus{").append(super.toString());
        sb.append("statusCode = ").append(statusCode).append(",");
        sb.append("witchCmd = ").append(witchCmd).append(",");
        sb.append("statusDesc = ").append(statusDesc).append(",");
        sb.append("isOnline = ").append(isOnline).append(",");
        sb.append("}");

        return sb.toString();

    }

}
