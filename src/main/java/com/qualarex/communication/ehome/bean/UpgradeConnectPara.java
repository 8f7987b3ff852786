/*
 * Builds an upgrade request frame: the 32-byte NetCmdHeader bytes followed by the device serial
 * number. Both go into one buffer whose size is the header's length field, so setHeader must be
 * called before getCommandData.
 */
package com.qualarex.communication.ehome.bean;

import com.data.util.ByteUtils;
import com.lanrivio.activity.DeviceInfo;
import com.qualarex.communication.ehome.command.EhomeCmdData;

/**
 * 
 * 类描述：升级请求参数
 */
public class UpgradeConnectPara extends EhomeCmdData {
	
	private NetCmdHeader header;

	public void setHeader(NetCmdHeader header) {
		this.header = header;
	}

	@Override
	public byte[] getCommandData() {
		// With length 44 and a 9-byte serial, bytes 32 to 40 hold the serial and bytes 41 to 43
		// stay zero. A length below 32 plus the serial size makes arraycopy throw.
		byte[] buffer = new byte[header.getLength()];

		System.arraycopy(header.getCommandData(), 0, buffer, 0, header.getReceivedLength());

		// 帧头之后写入设备序列号
		byte[] serNum = ByteUtils.toUtf8Bytes(DeviceInfo.getInstance().getSerialNumber());
		System.arraycopy(serNum, 0, buffer, header.getReceivedLength(), serNum.length);

		return buffer;
	}

	@Override
	public String toString() {
		return "CheckConnectPara{" + "header=" + header + '}';
	}

	/**
	 * Reports 32 + 12 = 44 regardless of the header or the serial size.
	 */
	@Override
	public int getReceivedLength() {
		return NetCmdHeader.NETEHOME_CMD_HEAD_SIZE + 12;
	}
}
