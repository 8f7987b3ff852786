/*
 * Device-name payload that only parses: setEhomeCmdData takes a 100-byte name from the incoming
 * buffer at the given offset and returns 0. Sending is not overridden, so getEhomeSendData falls
 * back to ServerData and returns null.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

public class DeviceInfoParam extends ServerData {

	private String devName;

	public DeviceInfoParam() {

	}

	public DeviceInfoParam(int id) {
		super(id);
	}

	public DeviceInfoParam(int id, int source) {
		super(id, source);
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	@Override
	public int setEhomeCmdData(byte[] cmdBuffer, int offset) {
		int index = offset;
		devName = byteToString(cmdBuffer, index, 100);
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("devName").append("{").append(super.toString());
		sb.append("devName = ").append(devName).append(",");
		sb.append("}");

		return sb.toString();
	}
}
