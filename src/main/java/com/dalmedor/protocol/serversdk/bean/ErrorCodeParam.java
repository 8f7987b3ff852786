/*
 * Holds an error code together with the command code it answers, decoded from an EHome command
 * packet by setEhomeCmdData.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * 错误返回值
 */
public class ErrorCodeParam extends ServerData {
    private int errorCode = 0;
    private int command;

    public ErrorCodeParam() {
    }

    public ErrorCodeParam(int id) {
        super(id);
    }

    public ErrorCodeParam(int id, int source) {
        super(id, source);
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Reads two consecutive 4-byte ints at offset, the command first and then the error code, and
     * always returns 0. The advanced offset stays local and is not passed back to the caller.
     */
    @Override
    public int setEhomeCmdData(byte[] ehomeData, int offset) {
        //此错误码指与命令码command相对应
        command = byteToInt(ehomeData, offset);
        offset += Integer.SIZE >> 3;
        errorCode = byteToInt(ehomeData, offset);
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("ErrorCodeParam{");

        // The command field does not appear in this output.
        builder.append(super.toString()).append("errorCode = ").append(errorCode).append(",");

        builder.append("}");
        return builder.toString();
    }
}
