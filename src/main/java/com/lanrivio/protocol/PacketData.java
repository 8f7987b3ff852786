/*
 * Holds a received byte array and a count. The array is kept as passed in, not copied.
 */
package com.lanrivio.protocol;

/**
 * @Description:接受服务器返回的处理数据,length 标识数据的长度
 */

public class PacketData {
	private int length;
	private byte[] data;

	public PacketData(byte[] data, int length) {
		this.data = data;
		this.length = length;
		
	}

	public int getLength() {
		return length;
	}

	public byte[] getData() {
		return data;
	}

}
