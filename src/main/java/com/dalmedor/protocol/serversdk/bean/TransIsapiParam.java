/*
 * Holds an HTTP command type and a raw ISAPI payload for sending. getEhomeSendData returns the
 * very array given to setData, and null until setData is called. The getDataCmd/setDataCmd and
 * getmDataCmd/setmDataCmd pairs both read and write the same field.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

public class TransIsapiParam extends ServerData {
	private String mDataCmd;// http协议类型
	private byte[] mData;// isapi协议数据

	public TransIsapiParam() {

	}

	public TransIsapiParam(int id) {
		super(id);
	}

	public String getDataCmd() {
		return mDataCmd;
	}

	public void setDataCmd(String mDataCmd) {
		this.mDataCmd = mDataCmd;
	}

	public void setData(byte[] data) {
		this.mData = data;
	}

	@Override
	public byte[] getEhomeSendData() {
		return mData;
	}

	public String getmDataCmd() {
		return mDataCmd;
	}

	public void setmDataCmd(String mDataCmd) {
		this.mDataCmd = mDataCmd;
	}
}
