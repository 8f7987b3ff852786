/*
 * Builds request headers as byte arrays. createHead allocates the array, writes the total length
 * at offset 0 and the command at offset 8, four bytes each, and leaves every other byte zero.
 * getCommandData produces the 20-byte form. The buffer helpers copy the leading bytes of ByteUtils
 * conversions into a target array at a given offset.
 */
package com.lanrivio.protocol;

import com.data.util.ByteUtils;

/**
 * @Description:创建报文头
 */
public class CommandHead {

	/**
	 * The expected reply size; it is separate from the header length written by createHead.
	 */
	private int receivedLength = 20;    //缺省接收数据包的总大小

	private int command;      //指令
	
	/**
	 * 构造函数
	 * @param command 具体的指令
	 */
	public CommandHead(int command) {
		this.command = command;
	}

	public int getReceivedLength() {
		return receivedLength;
	}

	public CommandHead setReceivedLength(int receivedLength) {
		this.receivedLength = receivedLength;
		return this;
	}

	public int getCommand() {
		return command;
	}

	public CommandHead setCommand(int command) {
		this.command = command;
		return this;
	}

	@Override
	public String toString() {
		// Integer.toHexString prints lowercase and two's complement, so command 0x1A2B gives
		// "command[0x1a2b]" and -1 gives "command[0xffffffff]".
		return "command["+"0x"+(Integer.toHexString(getCommand()))+"]";
	}

	/**
	 * 创建协议数据
	 * @return 协议数据
	 */
	public byte[] getCommandData() {
		return createHead(20);      //创建20个字节的数
	}
	
	/**
	 * 申请多块空间
	 * @param headLength   字节大小
	 * @return  字节数组
	 */
	protected byte[] createHead(int headLength) {
		int retLength = headLength;
		byte[] send;
		send = new byte[retLength];

		//设置数据包总长度
		intToSendBuffer(send, headLength, 0, 4);

		//设置command
		intToSendBuffer(send, command, 8, 4);

		return send;
	}
	
	/**
	 * 将int值写入发送缓冲区
	 * @param sendBuffer 目标数组
	 * @param intValue 写入的int值
	 * @param byteIdx 开始索引
	 * @param arrNum 复制的字节数
	 */
	public void intToSendBuffer(byte[] sendBuffer, int intValue, int byteIdx,
			int arrNum) {
		// Copies only the first arrNum converted bytes; if arrNum or byteIdx+arrNum goes past
		// either array, arraycopy throws IndexOutOfBoundsException.
		byte[] bt = ByteUtils.toBytesLittleEndian(intValue);
		System.arraycopy(bt, 0, sendBuffer, byteIdx, arrNum);
	}

	protected void stringToSendBuffer(byte[] sendBuffer, String s, int idx) {
		if (s == null) {
			return;
		}
		// The whole UTF-8 encoding is copied, so idx plus its byte length must fit in sendBuffer
		// or arraycopy throws.
		byte[] btmp = ByteUtils.toUtf8Bytes(s);
		System.arraycopy(btmp, 0, sendBuffer, idx, btmp.length);
	}

	protected void longToSendBuffer(byte[] sendBuffer, long longValue, int byteIdx,
			int arrNum) {
		byte[] btTmp = ByteUtils.longToBytes(longValue);
		System.arraycopy(btTmp, 0, sendBuffer, byteIdx, arrNum);
	}
}
