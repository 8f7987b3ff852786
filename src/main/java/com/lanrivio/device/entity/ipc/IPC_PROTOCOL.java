/*
 * Lists transmit protocols; ordinals 0 to 3 equal IPC.TransmitProtocol values.
 */
package com.lanrivio.device.entity.ipc;

/**
 * 传输协议
 */
public enum IPC_PROTOCOL{
	PROTOCOL,TCP,UDP, MCAST
}
