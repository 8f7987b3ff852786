/*
 * Decodes a 16-byte reply header into fields. create reads three 4-byte integers and a 4-byte
 * reserved block from the front of a received array, and the getters then expose them.
 * getReceivedLength tells a reader how many bytes to collect before calling create.
 */
package com.qualarex.communication.ehome.bean;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

/**
 * 
 * 类描述：帧返回头
 */
public class NetRetHeader extends EhomeCmdData {
	// 接收包头
	public final static int NETRET_HEAD_SIZE = 16;
	// 实体长度的开始位置
	public final static int NETRET_HEAD_LENGTH_START = 0;
	// 实体长度的长度
	public final static int NETRET_HEAD_LENGTH_SIZE = 4;
	// 校验和的开始位置
	public final static int NETRET_HEAD_CHECKSUM_START = NETRET_HEAD_LENGTH_START
			+ NETRET_HEAD_LENGTH_SIZE;
	// 校验和的长度
	public final static int NETRET_HEAD_CHECKSUM_SIZE = 4;
	// 返回值的开始位置
	public final static int NETRET_HEAD_VAL_START = NETRET_HEAD_CHECKSUM_START
			+ NETRET_HEAD_CHECKSUM_SIZE;
	// 返回值的长度
	public final static int NETRET_HEAD_VAL_SIZE = 4;
	// 保留字段的位置
	public final static int NETRET_HEAD_RES_START = NETRET_HEAD_VAL_START
			+ NETRET_HEAD_VAL_SIZE;
	// 保留字段的长度
	public final static int NETRET_HEAD_RES_SIZE = 4;
	// 消息长度
	private int length;
	// 校验和
	private long checkSum;
	// 获取返回值
	private int retVal;
	// 保留字段
	private byte[] res = new byte[NETRET_HEAD_RES_SIZE];

	/**
	 * 
	 * 功能描述：获取结构体的长度
	 * 
	 * @return
	 */
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * 功能描述：获取校验和
	 * 
	 * @return
	 */
	public long getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(int checkSum) {
		this.checkSum = checkSum;
	}

	/**
	 * 
	 * 功能描述：获取返回值
	 * 
	 * @return
	 */
	public int getRetVal() {
		return retVal;
	}

	public void setRetVal(int retVal) {
		this.retVal = retVal;
	}

	/**
	 * 
	 * 功能描述：获取保留字段
	 * 
	 * @return
	 */
	public byte[] getRes() {
		return res;
	}

	public void setRes(byte[] res) {
		this.res = res;
	}

	/**
	 * receivedData needs at least 16 bytes, because the fields sit at offsets 0, 4, 8 and 12 and
	 * each is 4 bytes long. The reserved bytes are copied into the existing res array rather than
	 * a new one, so an array passed to setRes must still hold 4 bytes.
	 */
	@Override
	public void create(byte[] receivedData) {
		length = ByteUtils.readIntBigEndian(receivedData, NETRET_HEAD_LENGTH_START, NETRET_HEAD_LENGTH_SIZE);
		
		// The int that is read is widened to long with its sign kept, so a value whose top bit is
		// set becomes negative here.
		checkSum = ByteUtils.readIntBigEndian(receivedData, NETRET_HEAD_CHECKSUM_START, NETRET_HEAD_CHECKSUM_SIZE);
		
		retVal = ByteUtils.readIntBigEndian(receivedData, NETRET_HEAD_VAL_START, NETRET_HEAD_VAL_SIZE);
		
		System.arraycopy(receivedData, NETRET_HEAD_RES_START, res, 0, NETRET_HEAD_RES_SIZE);
	}

	@Override
	public byte[] getCommandData() {
		// Defers to EhomeCmdData; this class adds no encoding of its own.
		return super.getCommandData();
	}

	@Override
	public String toString() {
		return "NetRetHeader{" + "length=" + length + ", checkSum=" + checkSum
				+ ", retVal=" + retVal + ", res=" + Arrays.toString(res) + '}';
	}

	@Override
	public int getReceivedLength() {
		return NETRET_HEAD_SIZE;
	}
}
