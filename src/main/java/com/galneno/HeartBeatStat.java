/*
 * Heartbeat status codes. The ordinal of each constant is the value sent and compared, so the
 * order of the constants must not change.
 */
package com.galneno;

public enum HeartBeatStat {

	/**
	 * 发送正常
	 */
	HEART_BEAT_STATUS_OK,

	HEART_BEAT_STATUS_FAIL,

	HEART_BEAT_STATUS_CLOSE,

	HEART_BEAT_SD_ERROR, 
	HEART_BEAT_USB_ERROR, 
	HEART_BEAT_EMMC_ERROR, 

	/**
	 * 存储空间不足
	 */
	HEART_BEAT_STORAGE_NOT_SPACE;

}
