/*
 * Alarm payload with a fixed command id that is only sent, since it has no setEhomeCmdData
 * override. The three-field constructor or the setters fill its fields, and getEhomeSendData then
 * writes them at fixed offsets in a 332-byte buffer.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

public class AlarmReport extends ServerData{
	//terId
	private int terId;
	//identifyCode
	private String identifyCode;
	//errMainCode
	private int errMainCode;
	//errSubCode
	private int errSubCode;
	//errDesc
	private String errDesc = "";
	//errSubDesc
	private String errSubDesc = "";

	/**
	 * Every constructor passes the same command id 717571 to ServerData(int), which gives source
	 * 1.
	 */
	public AlarmReport() {
		super(717571);
	}
	
	public AlarmReport(int cmdId) {
		super(717571);
	}
	
	/**
	 * terId stays 0 and errSubDesc stays empty; set them afterwards when they are needed.
	 */
	public AlarmReport(final String identifyCode, final int main_code, final int sub_code, final String errDesc) {
		super(717571);
		this.identifyCode = identifyCode;
		this.errMainCode = main_code;
		this.errSubCode = sub_code;
		this.errDesc = errDesc;
	}

	public int getTerId() {
		return terId;
	}

	public void setTerId(int terId) {
		this.terId = terId;
	}

	public String getIdentifyCode() {
		return identifyCode;
	}

	public void setIdentifyCode(String identifyCode) {
		this.identifyCode = identifyCode;
	}

	public int getErrMainCode() {
		return errMainCode;
	}

	public void setErrMainCode(int errMainCode) {
		this.errMainCode = errMainCode;
	}

	public int getErrSubCode() {
		return errSubCode;
	}

	public void setErrSubCode(int errSubCode) {
		this.errSubCode = errSubCode;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}

	public String getErrSubDesc() {
		return errSubDesc;
	}

	public void setErrSubDesc(String errSubDesc) {
		this.errSubDesc = errSubDesc;
	}
	
	@Override
	public String toString(){
		super.toString();
		// The command id is printed in hex; the description fields are printed as they are.
		return "AlarmReport[command = " + Integer.toHexString(getCmdId()) + 
				",terId = " + terId + 
				",identifyCode = " + identifyCode +
				",errMainCode = " + errMainCode +
				",errSubCode = " + errSubCode +
				",errDesc = " + errDesc +
				",errSubDesc = " +errSubDesc +
				"};";
	}

	@Override
	public byte[] getEhomeSendData() {
		// Offsets: terId at 0-3, identifyCode from 4, errMainCode at 36-39, errSubCode at 40-43,
		// errDesc from 44, errSubDesc from 300 to the end at 331. The string slots are therefore
		// 32, 256 and 32 bytes wide. A null identifyCode is skipped and its slot stays zero, but
		// errDesc and errSubDesc start as empty strings and are always passed through.
		byte[] sendBuffer = new byte[332];
		
		//terId
		intToSendBuffer(sendBuffer, terId, 0, 4);
		//identifyCode
		stringToSendBuffer(sendBuffer, identifyCode, 4);
		//errorMainCode
		intToSendBuffer(sendBuffer, errMainCode, 36, 4);
		//errorSubCode
		intToSendBuffer(sendBuffer, errSubCode, 40, 4);
		//errorMainDesc
		stringToSendBuffer(sendBuffer, errDesc, 44);
		//errorSubDesc
		stringToSendBuffer(sendBuffer, errSubDesc, 300);
		return sendBuffer;
	}

}
