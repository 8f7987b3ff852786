package com.lanrivio.playcontrol;

/**
 * 节目控制事件回调接口
 *
 */
public interface PlayerCallback {
	/**
	 * 运行日志记录回调
	 */
	void logInfo(final String log);
	
	/**
	 * 错误日志记录回调
	 */
	void logError(final String log);
	
	/**
	 * start2事件回调接口
	 */
	void start2();
	
}
