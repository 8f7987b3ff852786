/*
 * Debug-switch payload. setEhomeCmdData reads an enable flag from an incoming buffer, and reads a
 * debug code only when the flag is on. getEhomeSendData replies with a 132-byte buffer that
 * carries only the status int.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

public class DebugParam extends ServerData {

	private boolean debugEnable;
	private String debugCode;
	
	private int status;

	public DebugParam() {
		debugEnable = false;
	}
	
	public DebugParam(int id, int source) {
		super(id, source);
	}
	public DebugParam(int id) {
		super(id);
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isDebugEnable() {
		return debugEnable;
	}
	
	public void setDebugEnable(final boolean enable) {
		this.debugEnable = enable;
	}

	public String getDebugCode() {
		return debugCode;
	}
	
	public void setDebugCode(final String code) {
		this.debugCode = code;
	}
	
	@Override
	public int setEhomeCmdData(byte[] cmdBuffer, int offset) {
		int index = offset;
		// The flag is read with byteToInt, not the htonl reader. Only the value 1 enables it, so
		// 0, 2 or -1 all give false.
		int tempDebugEnable =  byteToInt(cmdBuffer, index);
		debugEnable = (1 == tempDebugEnable) ? true:false;
		index += 4;
		// When the flag is off the code is not read, so debugCode keeps its earlier value, which
		// is null on a new object.
		if (debugEnable) {
			debugCode = byteToString(cmdBuffer, index, 128);
		}
		return 0;
	}

	@Override
	public byte[] getEhomeSendData() {
		// 132 bytes is 4 status bytes plus 128 zero bytes, the same size as the incoming
		// flag-plus-code block.
		byte[] sendBuffer = new byte[132];
		int index = 0;
		intToSendBuffer(sendBuffer, status, index, 4);
		return sendBuffer;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("DebugParam").append("{").append(super.toString());
		sb.append("debugEnable = ").append(debugEnable).append(",");
		sb.append("debugCode = ").append(debugCode).append(",");
		sb.append("}");

		return sb.toString();
	}
	
	
}
