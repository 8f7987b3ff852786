package com.lanrivio.playcontrol;

/**
 * 接受节目事件回调
 *
 */
public interface ProgramEventListener {
	/**
	 * 节目事件回调
	 */
	public void onEvent(ProgramPlayStateEvent event);
	
}
