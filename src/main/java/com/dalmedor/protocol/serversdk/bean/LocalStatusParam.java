package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 *设备状态上报对象.
 */
public class LocalStatusParam extends ServerData {
	/**
	 * Passes -2 to ServerData instead of calling its no-argument constructor, unlike the other
	 * beans here. This class has no single-argument constructor.
	 */
	public LocalStatusParam() {
		super(-2);
	}

	public LocalStatusParam(int id, int source) {
		super(id, source);		
	}

	/**
	 * statusCode :设备状态码
	 */
	private int statusCode = 0;
	/**
	 * statusDesc : 设备状态描述
	 */
	private String statusDesc = "";
	/**
	 * isOnline : 设备是否在线
	 */
	private boolean isOnline;

	/**
	 * witchCmd : 表示设备在线或者不在线用
	 */
	private int witchCmd = 0;

	/**
	 * 返回 设备状态码
	 *
	 * @return statusCode value
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * 设置 设备状态码
	 *
	 * @param statusCode value
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * 返回 设备状态描述
	 *
	 * @return statusDesc value
	 */
	public String getStatusDesc() {
		return statusDesc;
	}

	/**
	 * 设置 设备状态描述
	 *
	 * @param statusDesc value
	 */
	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	/**
	 * 返回 设备是否在线
	 *
	 * @return isOnline value
	 */
	public boolean isOnline() {
		return isOnline;
	}

	/**
	 * 设置 设备是否在线
	 *
	 * @param isOnline value
	 */
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * 返回 类型
	 *
	 * @return witchCmd value
	 */
	public int getWitchCmd() {
		return witchCmd;
	}

	/**
	 * 设置 类型
	 *
	 * @param witchCmd value
	 */
	public void setWitchCmd(int witchCmd) {
		this.witchCmd = witchCmd;
	}


	public String toString() {
		final StringBuilder sb = new StringBuilder(100);
		sb.append("LocalStatusParam{").append(super.toString());
		sb.append("statusCode").append(" = ").append(statusCode).append(",");
		sb.append("witchCmd").append(" = ").append(witchCmd).append(",");
		sb.append("statusDesc").append(" = ").append(statusDesc).append(",");
		sb.append("isOnline").append(" = ").append(isOnline).append(",");
		sb.append("}");
		return sb.toString();
	}
}
