/*
 * Reads and writes a 32-byte command header made of a 4-byte command code, a 4-byte data length
 * and 24 reserved bytes, at offsets 0, 4 and 8. create decodes a received buffer into the fields
 * with TypeTransform, and getCommandData encodes them back into a new 32-byte array with
 * DataTypeUtil at the same offsets.
 */
package com.dalmedor.protocol.ehome.data;

import com.hikvision.common.DataTypeUtil;
import com.hikvision.common.Logger;
import com.hikvision.common.TypeTransform;

import java.util.Arrays;

/**
 * UDP架构下的数据头
 */
public class EhomeCmdHeader {

	private final static String TAG = "EhomeCmdHeader";

	private int ehomeCommonCmd;
	private int dataLen;
	/**
	 * create copies into this array, so an array passed to setRes needs at least 24 bytes;
	 * getCommandData also reads exactly 24 bytes from it.
	 */
	private byte[] res = new byte[EHOME_RES_SIZE];

	public EhomeCmdHeader() {

	}

	public EhomeCmdHeader(int redirectionServiceType) {

	}

	// 长度常量定义
	public static final int EHOME_COMMONCMD_START = 0;
	public static final int EHOME_COMMONCMD_SIZE = 4;

	public static final int EHOME_DATALEN_START = 4;
	public static final int EHOME_DATALEN_SIZE = 4;

	public static final int EHOME_RES_START = 8;
	public static final int EHOME_RES_SIZE = 24;

	/**
	 * 4 + 4 + 24 = 32, the same value as EhomeDataStruct.EHOMECMD_HEADER_SIZE (0x20) that
	 * getReceivedLength returns.
	 */
	public static final int EHOME_CMD_HEADER_SIZE = 32;

	public int getEhomeCommonCmd() {
		return ehomeCommonCmd;
	}

	public void setEhomeCommonCmd(int ehomeCommonCmd) {
		this.ehomeCommonCmd = ehomeCommonCmd;
	}

	public int getDataLen() {
		return dataLen;
	}

	public void setDataLen(int dataLen) {
		this.dataLen = dataLen;
	}

	public byte[] getRes() {
		return res;
	}

	public void setRes(byte[] res) {
		this.res = res;
	}

	/**
	 * Description: 通过字节创建对象
	 * 
	 * @param buf
	 *            字节数组
	 */
	public void create(byte[] buf) {

		if (buf.length != getReceivedLength()) {
			Logger.i(TAG, "create: error");
		}

		ehomeCommonCmd = TypeTransform.recvBufToInt(buf, EHOME_COMMONCMD_START, EHOME_COMMONCMD_SIZE);
		dataLen = TypeTransform.recvBufToInt(buf, EHOME_DATALEN_START, EHOME_DATALEN_SIZE);

		// The 24 reserved bytes from offsets 8 to 31 are copied into the existing res array.
		System.arraycopy(buf, EHOME_RES_START, res, 0, EHOME_RES_SIZE);
	}

	/**
	 * Description: 获取要发送到服务器的字节数组
	 * 
	 * @return byte[] 返回字节数组
	 */
	public byte[] getCommandData() {

		byte[] buff = new byte[EHOME_CMD_HEADER_SIZE];

		DataTypeUtil.intToSendBuffer(buff, getEhomeCommonCmd(), EHOME_COMMONCMD_START, EHOME_COMMONCMD_SIZE);
		DataTypeUtil.intToSendBuffer(buff, getDataLen(), EHOME_DATALEN_START, EHOME_DATALEN_SIZE);

		System.arraycopy(getRes(), 0, buff, EHOME_RES_START, EHOME_RES_SIZE);

		return buff;
	}

	@Override
	public String toString() {
		return "EhomeCmdHeader{" +
				"ehomeCommonCmd=0x" + Integer.toHexString(ehomeCommonCmd) +
				", dataLen=" + dataLen +
				", res=" + Arrays.toString(res) +
				'}';
	}

	public int getReceivedLength() {
		return EhomeDataStruct.EHOMECMD_HEADER_SIZE;
	}
}
