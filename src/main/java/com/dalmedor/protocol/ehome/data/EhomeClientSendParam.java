/*
 * Wraps an outgoing payload in a fixed frame of 8000 + 4 = 8004 bytes: the payload buffer fills
 * the first 8000 bytes and its useful length follows in the last four.
 */
package com.dalmedor.protocol.ehome.data;

import com.hikvision.common.DataTypeUtil;

/**
 * UDP架构下发给服务器的指令的参数
 */
public class EhomeClientSendParam {

	private final static String TAG = "EhomeClientSendParam";

	/** 要发送的数据 */
	private byte[] sendData = new byte[EhomeDataStruct.EHOME_UDP_SENDSIZE];
	/** 数据长度 */
	private int dataLen;

	public byte[] getSendData() {
		return sendData;
	}

	public void setSendData(byte[] sendData) {
		this.sendData = sendData;
	}

	public int getDataLen() {
		return dataLen;
	}

	public void setDataLen(int dataLen) {
		this.dataLen = dataLen;
	}

	/**
	 * Description: 获取要发送给Ehome服务器的数据
	 * 
	 * @return byte[] 返回字节数组
	 */
	public byte[] getCommandData() {
		// +4 存放数据长度
		byte[] buff = new byte[getReceivedLength() + EhomeDataStruct.EHOME_PARAMLEN_SIZE];

		// Copies the whole backing array, not just dataLen bytes, so unused tail bytes go out as
		// they are; with the default 8000-byte array, dataLen then fills bytes 8000 to 8003.
		System.arraycopy(getSendData(), 0, buff, 0, getSendData().length);
		DataTypeUtil.intToSendBuffer(buff, getDataLen(), EhomeDataStruct.EHOME_UDP_SENDSIZE,
				EhomeDataStruct.EHOME_PARAMLEN_SIZE);

		return buff;
	}

	@Override
	public String toString() {
		return "EhomeClientSendParam{, " + "sendData.size"
				+ "=" + sendData.length + ", dataLen="
				+ dataLen + '}';
	}




	public int getReceivedLength() {
		return EhomeDataStruct.EHOME_UDP_SENDSIZE;
	}
}
