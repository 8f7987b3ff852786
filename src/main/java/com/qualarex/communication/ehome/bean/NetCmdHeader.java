/*
 * Models the fixed 32-byte command header that starts outgoing frames and turns it into bytes.
 * Callers fill the fields through the setters. getCommandData then writes each field at its
 * constant offset into a new buffer, and the START/SIZE constant pairs define that layout.
 * UpgradeConnectPara copies this buffer to the front of a longer frame and uses getReceivedLength
 * as the offset where its payload begins.
 */
package com.qualarex.communication.ehome.bean;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

/**
 * 
 * 类描述：ehome私有协议帧头
 */
public class NetCmdHeader extends EhomeCmdData {
	// 获取包头的长度
	public static final int NETEHOME_HEAD_LENGTH_START = 0;
	public static final int NETEHOME_HEAD_LENGTH_SIZE = 4;
	// 获得NETEHOME_IFVER
	public static final int NETEHOME_HEAD_IFVER_START = 4;
	public static final int NETEHOME_HEAD_IFVER_SIZE = 1;
	// 获得NETEHOME_IPVER
	public static final int NETEHOME_HEAD_IPVER_START = 5;
	public static final int NETEHOME_HEAD_IPVER_SIZE = 1;
	// 获得NETEHOME_CONTENTVERSION
	public static final int NETEHOME_HEAD_CONTENTVERSION_START = 6;
	public static final int NETEHOME_HEAD_CONTENTVERSION_SIZE = 1;
	// 获得NETEHOME_DEVICEENABLE
	public static final int NETEHOME_HEAD_ENABLE_START = 7;
	public static final int NETEHOME_HEAD_ENABLE_SIZE = 1;
	// 获得CHECKSUM
	public static final int NETEHOME_HEAD_CHECKSUM_START = 8;
	public static final int NETEHOME_HEAD_CHECKSUM_SIZE = 4;
	// 获得NETCMD
	public static final int NETEHOME_HEAD_NETCMD_START = 12;
	public static final int NETEHOME_HEAD_NETCMD_SIZE = 4;
	// 获取包头的客户端IP
	public static final int NETEHOME_HEAD_CLIENTIP_START = 16;
	public static final int NETEHOME_HEAD_CLIENTIP_SIZE = 4;
	// 获取UserID
	public static final int NETEHOME_HEAD_USERID_START = 20;
	public static final int NETEHOME_HEAD_USERID_SIZE = 4;
	// 获取Mac
	public static final int NETEHOME_HEAD_CLIENTMAC_START = 24;
	public static final int NETEHOME_HEAD_CLIENTMAC_SIZE = 6;
	// 获取res2
	public static final int NETEHOME_HEAD_RES2_START = 30;
	public static final int NETEHOME_HEAD_RES2_SIZE = 2;

	/**
	 * Sum of all field sizes, 4+1+1+1+1+4+4+4+4+6+2 = 32. Each START equals the previous START
	 * plus its SIZE, so res2, the last field, spans bytes 30 and 31 and ends exactly at this size.
	 */
	public static final int NETEHOME_CMD_HEAD_SIZE = 32;

	// 消息总长度
	private int length;
	// 协议版本号
	private byte[] ifVer = new byte[NETEHOME_HEAD_IFVER_SIZE];
	// IP协议版本
	private byte[] ipVer = new byte[NETEHOME_HEAD_IPVER_SIZE];
	// 内容版本号
	private byte[] byContentVersion = new byte[NETEHOME_HEAD_CONTENTVERSION_SIZE];
	// enable协议
	private byte[] byEnable = new byte[NETEHOME_HEAD_ENABLE_SIZE];
	// 校验和
	private int checkSum;
	// 命令类型
	private int netCmd;
	// 客户端IP
	private String clientIp;
	// 用户ID
	private int userID;
	// 客户端MAC
	private byte[] clientMac = new byte[NETEHOME_HEAD_CLIENTMAC_SIZE];
	// 保留字段
	private byte[] res2 = new byte[NETEHOME_HEAD_RES2_SIZE];

	/**
	 * 消息总长度
	 * 
	 * @return
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Written into bytes 0 to 3. UpgradeConnectPara also sizes its whole frame from this value, so
	 * there it must cover the 32 header bytes plus the payload.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * 控制命令版本号
	 * 
	 * @return
	 */
	public byte[] getIfVer() {
		return ifVer;
	}

	/**
	 * Stores the caller's array itself, not a copy, and the getter returns that same array, so
	 * later edits to it change the header. getCommandData copies exactly one byte from it. The
	 * other array setters follow the same rule with their own SIZE.
	 */
	public void setIfVer(byte[] ifVer) {
		this.ifVer = ifVer;
	}

	public byte[] getIpVer() {
		return ipVer;
	}

	public void setIpVer(byte[] ipVer) {
		this.ipVer = ipVer;
	}

	public byte[] getByContentVersion() {
		return byContentVersion;
	}

	public void setByContentVersion(byte[] byContentVersion) {
		this.byContentVersion = byContentVersion;
	}

	/**
	 * enable标志
	 * 
	 * @return
	 */
	public byte[] getByEnable() {
		return byEnable;
	}

	public void setByEnable(byte[] byEnable) {
		this.byEnable = byEnable;
	}

	/**
	 * 校验和
	 * 
	 * @return
	 */
	public int getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(int checkSum) {
		this.checkSum = checkSum;
	}

	/**
	 * 命令类型定义
	 * 
	 * @return
	 */
	public int getNetCmd() {
		return netCmd;
	}

	public void setNetCmd(int netCmd) {
		this.netCmd = netCmd;
	}

	/**
	 * 客户端IP
	 * 
	 * @return
	 */
	public String getClientIp() {
		return clientIp;
	}

	/**
	 * The inherited stringToSendBuffer helper places this string starting at offset 16.
	 */
	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	/**
	 * 用户ID
	 * 
	 * @return
	 */
	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public byte[] getClientMac() {
		return clientMac;
	}

	public void setClientMac(byte[] clientMac) {
		this.clientMac = clientMac;
	}

	public byte[] getRes2() {
		return res2;
	}

	public void setRes2(byte[] res2) {
		this.res2 = res2;
	}

	/**
	 * Builds a fresh zero-filled 32-byte array on each call and writes the fields in offset order.
	 * length and netCmd go through ByteUtils.toBytesBigEndian and a four-byte System.arraycopy,
	 * while checkSum and userID use the inherited intToSendBuffer helper. An array field shorter
	 * than its SIZE makes arraycopy throw IndexOutOfBoundsException, and a null one throws
	 * NullPointerException; a longer array is cut to SIZE.
	 */
	@Override
	public byte[] getCommandData() {
		byte[] buffer = new byte[NETEHOME_CMD_HEAD_SIZE];
		// 数据长度
		System.arraycopy(ByteUtils.toBytesBigEndian(getLength()), 0, buffer,
				NETEHOME_HEAD_LENGTH_START, NETEHOME_HEAD_LENGTH_SIZE);
		// 协议版本号
		System.arraycopy(getIfVer(), 0, buffer, NETEHOME_HEAD_IFVER_START,
				NETEHOME_HEAD_IFVER_SIZE);
		// IP协议版本
		System.arraycopy(getIpVer(), 0, buffer, NETEHOME_HEAD_IPVER_START,
				NETEHOME_HEAD_IPVER_SIZE);

		// Content version and enable are single bytes at offsets 6 and 7, filling the gap before
		// the checksum at 8.
		System.arraycopy(getByContentVersion(), 0, buffer,
				NETEHOME_HEAD_CONTENTVERSION_START,
				NETEHOME_HEAD_CONTENTVERSION_SIZE);

		System.arraycopy(getByEnable(), 0, buffer, NETEHOME_HEAD_ENABLE_START,
				NETEHOME_HEAD_ENABLE_SIZE);
		// 校验和
		intToSendBuffer(buffer, getCheckSum(),
				NETEHOME_HEAD_CHECKSUM_START, NETEHOME_HEAD_CHECKSUM_SIZE);
		// 命令类型
		System.arraycopy(ByteUtils.toBytesBigEndian(getNetCmd()), 0, buffer,
				NETEHOME_HEAD_NETCMD_START, NETEHOME_HEAD_NETCMD_SIZE);
		// 客户端IP
		stringToSendBuffer(buffer, getClientIp(),
				NETEHOME_HEAD_CLIENTIP_START);
		// 用户ID
		intToSendBuffer(buffer, getUserID(),
				NETEHOME_HEAD_USERID_START, NETEHOME_HEAD_USERID_SIZE);

		// 发送者MAC
		System.arraycopy(getClientMac(), 0, buffer,
				NETEHOME_HEAD_CLIENTMAC_START, NETEHOME_HEAD_CLIENTMAC_SIZE);
		// 保留
		System.arraycopy(getRes2(), 0, buffer, NETEHOME_HEAD_RES2_START,
				NETEHOME_HEAD_RES2_SIZE);

		return buffer;
	}

	@Override
	public String toString() {
		// netCmd is printed in hex, so 4096 shows as 0x1000 and -1 as 0xffffffff. Byte arrays
		// print as signed decimals.
		return "NetCmdHeader{" + "length=" + length + ", ifVer="
				+ Arrays.toString(ifVer) + ", ipVer=" + Arrays.toString(ipVer)
				+ ", byContentVersion=" + Arrays.toString(byContentVersion)
				+ ", byEnable=" + Arrays.toString(byEnable) + ", checkSum="
				+ checkSum + ", netCmd=0x" + Integer.toHexString(netCmd)
				+ ", clientIp=" + clientIp + ", userID=" + userID
				+ ", clientMac=" + Arrays.toString(clientMac) + ", res2="
				+ Arrays.toString(res2) + '}';
	}

	/**
	 * Always the fixed header size, 32, whatever the field values. UpgradeConnectPara uses it both
	 * as the copy length and as the offset where the serial number starts.
	 */
	@Override
	public int getReceivedLength() {
		return NETEHOME_CMD_HEAD_SIZE;
	}
}
