/*
 * Start, pause, resume and volume callbacks that MediaController invokes on each player.
 */
package com.lanrivio.window.media;

/**
 * 视频播放接口(Media包使用)
 */
public interface VideoPlayer {
	public void onPause();

	public void onResume();

	public void onStart();

	public boolean canRunWithVideo();

	public void setVolume(boolean mute);
}
