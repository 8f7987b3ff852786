/*
 * Lists IP versions; ordinals 0 and 1 equal IPC.IpType values.
 */
package com.lanrivio.device.entity.ipc;

/**
 * 地址类型
 */
public enum IP_TYPE{
	IP_V4,IP_V6
}
