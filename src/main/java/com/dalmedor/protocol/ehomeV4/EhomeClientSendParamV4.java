/*
 * Builds one outgoing frame from a secure command head, a payload buffer and the payload length,
 * laid end to end. The head must be set before getCommandData is called, because that method reads
 * its length and bytes.
 */
package com.dalmedor.protocol.ehomeV4;

import com.dalmedor.protocol.ehome.data.EhomeClientSecCmdHead;
import com.dalmedor.protocol.ehome.data.EhomeDataStruct;
import com.hikvision.common.DataTypeUtil;

/**
 * UDP架构下发给服务器的指令的参数
 */
public class EhomeClientSendParamV4 {

	private final static String TAG = "EhomeClientSendParam";
	/** 指令头 */
	private EhomeClientSecCmdHead head;
	/** 要发送的数据 */
	private byte[] sendData = new byte[EhomeDataStruct.EHOME_UDP_SENDSIZE];
	/** 数据长度 */
	private int dataLen;

	public EhomeClientSecCmdHead getHead() {
		return head;
	}

	public void setHead(EhomeClientSecCmdHead head) {
		this.head = head;
	}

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
		int headLen = getHead().getReceivedLength();
		// + 4 存放数据长度
		byte[] buff = new byte[headLen + getReceivedLength() + EhomeDataStruct.EHOME_PARAMLEN_SIZE];

		System.arraycopy(getHead().getCommandData(), 0, buff, 0, getHead().getReceivedLength());
		// Copies the full backing array. Only with the default 8000-byte array does the payload
		// end exactly where the dataLen slot begins.
		System.arraycopy(getSendData(), 0, buff, headLen, getSendData().length);
		DataTypeUtil.intToSendBuffer(buff, getDataLen(), headLen + EhomeDataStruct.EHOME_UDP_SENDSIZE,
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
