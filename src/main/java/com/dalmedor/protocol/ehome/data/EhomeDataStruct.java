/*
 * Shared size and offset constants for the command buffers. The secure-head offsets repeat those
 * in EhomeClientSecCmdHead, and the PARAMBUF offsets place the 32-byte command header's fields
 * right after that 16-byte head.
 */
package com.dalmedor.protocol.ehome.data;

/**
 * EHome服务管理的数据信息
 * 
 */
public class EhomeDataStruct {

	/**
	 * 0x20 is 32, the size of the command header handled by EhomeCmdHeader.
	 */
	public static final int EHOMECMD_HEADER_SIZE = 0x20;

	public static final int EHOME_SECURE_CMD_HEAD_BYDATATYPE_START = 0;
	public static final int EHOME_SECURE_CMD_HEAD_BYDATATYPE_SIZE = 1;

	public static final int EHOME_SECURE_CMD_HEAD_BYMSGTYPE_START = 1;
	public static final int EHOME_SECURE_CMD_HEAD_BYMSGTYPE_SIZE = 1;

	public static final int EHOME_SECURE_CMD_HEAD_BYRES_START = 2;
	public static final int EHOME_SECURE_CMD_HEAD_BYRES_SIZE = 2;

	public static final int EHOME_SECURE_CMD_HEAD_DWSEQUENCE_START = 4;
	public static final int EHOME_SECURE_CMD_HEAD_DWSEQUENCE_SIZE = 4;

	public static final int EHOME_SECURE_CMD_HEAD_DWCMD_START = 8;
	public static final int EHOME_SECURE_CMD_HEAD_DWCMD_SIZE = 4;

	public static final int EHOME_SECURE_CMD_HEAD_DWSTATUS_START = 12;
	public static final int EHOME_SECURE_CMD_HEAD_DWSTATUS_SIZE = 4;

	public static final int EHOME_PARAMBUF_COMMONCMD_START = EHOME_SECURE_CMD_HEAD_DWSTATUS_START + EHOME_SECURE_CMD_HEAD_DWSTATUS_SIZE;// 16
	public static final int EHOME_PARAMBUF_COMMONCMD_SIZE = 4;

	public static final int EHOME_PARAMBUF_DATALEN_START = EHOME_PARAMBUF_COMMONCMD_START + EHOME_PARAMBUF_COMMONCMD_SIZE;  //20
	public static final int EHOME_PARAMBUF_DATALEN_SIZE = 4;

	public static final int EHOME_PARAMBUF_RES_START = EHOME_PARAMBUF_DATALEN_START + EHOME_PARAMBUF_DATALEN_SIZE;  //24
	public static final int EHOME_PARAMBUF_RES_SIZE = 24;

	/**
	 * 24 + 24 = 48. The four-byte parameter length follows the reserved bytes, so the head and the
	 * command header together take bytes 0 to 47.
	 */
	public static final int EHOME_PARAMLEN_START = EHOME_PARAMBUF_RES_START + EHOME_PARAMBUF_RES_SIZE;
	public static final int EHOME_PARAMLEN_SIZE = 4;

	// UDP发送的数据包大小
	public static final int EHOME_UDP_SENDSIZE = 8000;




}
