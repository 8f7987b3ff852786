/*
 * Base type for command payloads that holds a command id, source, status and type, and gives
 * subclasses helpers for reading and writing byte buffers. Subclasses override setEhomeCmdData to
 * parse an incoming buffer into their fields and getEhomeSendData to lay their fields out in a new
 * outgoing buffer. The base versions of those two methods, and of checkCmdData and checkSendData,
 * do no work and return 0 or null. Every conversion goes through TypeTransform, so the byte order
 * is whatever its methods produce.
 */
package com.dalmedor.protocol.serversdk;

import com.hikvision.common.TypeTransform;

public class ServerData {
	
	public static final int OPT_SET = 0x01;
	public static final int OPT_GET = 0x02;
	public static final int OPT_XML = 0x03;
	public static final int OPT_ISAPI = 0x04;
	
	protected int source;
	/**
	 * The no-arg constructor keeps -1 here until setCmdId is called.
	 */
	protected int cmdId = -1;
	protected int cmdStatus = 0;
	/**
	 * No constructor takes this value, so it stays 0 until setCmdType is called.
	 */
	private int cmdType;
	
	public ServerData() {
	}
	
	public ServerData(final int id, final int source) {
		this.cmdId = id;
		this.source = source;
	}
	
	public ServerData(final int id){
		// A caller that passes only an id gets source 1.
		this(id, 1);
	}
	
	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}

	public int getCmdId() {
		return cmdId;
	}

	public int getCmdStatus() {
		return cmdStatus;
	}

	public void setCmdStatus(int cmdStatus) {
		this.cmdStatus = cmdStatus;
	}

	public int getSource() {
		return source;
	}
	
	public void setCmdType(int cmdType){
		this.cmdType = cmdType;
	}
	
	public int getCmdType(){
		return cmdType;
	}
	
	@Override
	public String toString() {
		return "(cmdId = " + cmdId + ", cmdStatus = " + cmdStatus +  ")";
	}
	
	public int setEhomeCmdData(byte[] outBuf, int offset) {
		return 0;
	}
	
	public byte[] getEhomeSendData() {
		return null;
	}
	
	public String checkCmdData() {
		return null;
	}
	
	public String checkSendData() {
		return null;
	}
	
	/**
	 * Copies the first realLen bytes of the converted int into sendBuffer at index. realLen must
	 * fit both the converted array and the room left in sendBuffer, or System.arraycopy throws
	 * IndexOutOfBoundsException.
	 */
	protected static void intToSendBuffer(byte[] sendBuffer, int lValue, int index, int realLen) {
		byte[] temp = TypeTransform.intToByteArray(lValue);
		System.arraycopy(temp, 0, sendBuffer, index, realLen);
	}
	
	protected static void stringToSendBuffer(byte[] sendBuffer, String CString, int index) {
		// A null string writes nothing, so the target bytes keep their earlier value, which is
		// zero in a new buffer.
		if (CString == null) {
			return;
		}
		byte[] sBuffer = TypeTransform.stringToByteArray(CString);
		// Copies the whole converted array from index onward; the caller's next offset sets where
		// the following field begins.
		System.arraycopy(sBuffer, 0, sendBuffer, index, sBuffer.length);
	}

	protected void longToSendBuffer(byte[] sendBuffer, long lValue, int index, int realLen) {
		byte[] temp = TypeTransform.longToByteArray(lValue);
		System.arraycopy(temp, 0, sendBuffer, index, realLen);
	}
	
	protected void htonlIntToByteArray(byte[] sendBuffer, int lValue, int index, int realLen) {
		byte[] temp = TypeTransform.htonlIntToByteArray(lValue);
		System.arraycopy(temp, 0, sendBuffer, index, realLen);
	}

	/**
	 * Both readers take 4 bytes at index, but this one uses recvBufToInt2 and byteToInt uses
	 * recvBufToInt, so a subclass must call the one that matches its field.
	 */
	protected int byteToHtonlInt(byte[] recvBuffer, int index) {
		return TypeTransform.recvBufToInt2(recvBuffer, index, 4);
	}

	protected int byteToInt(byte[] recvBuffer, int index) {
		return TypeTransform.recvBufToInt(recvBuffer, index, 4);
	}

	protected String byteToString(byte[] recvBuffer, int index, int len) {
		return TypeTransform.recvBufToString(recvBuffer, index, len);
	}
	
}
