/*
 * Extends CmdData with an error code, 0 until set, and a command number; toString appends the base
 * text and the error code but leaves out command.
 */
package com.qualarex.communication.cmddata;

public class CmdErrorCode extends CmdData {
    private int command;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    /**
     * 错误码
     */
    private int errorCode = 0;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Output reads e.g. CmdErrorCode{<base text>errorCode = 5,}, keeping a comma before the
     * closing brace.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append("CmdErrorCode{").append(super.toString());
        sb.append("errorCode = ").append(errorCode).append(",");
        sb.append("}");

        return sb.toString();

    }
}
