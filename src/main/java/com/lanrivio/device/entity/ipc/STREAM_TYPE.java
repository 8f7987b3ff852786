/*
 * Stream types whose ordinals run one above IPC.StreamType: MAIN is 1 here, 0 there.
 */
package com.lanrivio.device.entity.ipc;

public enum STREAM_TYPE
{
	INVALID,MAIN,SUB,THIRD
}
