/*
 * Audio material window that shows only a blank TextView, records the play start time it is given,
 * ignores media events and returns true from isVoiceEnable and canRunWithVideo; pause and resume
 * go straight to MediaWindow.
 */
package com.lanrivio.window.audio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.MediaWindow;
import com.lanrivio.window.view.ProgramLayout;

public class AudioWindow extends MediaWindow {
	private long startTime = -1;

	public AudioWindow(ProgramLayout layout, Windows window) {
		super(layout, window);
	}

	@Override
	public long getPlayStartTime() {
		return startTime;
	}

	@Override
	public void setPlayStartTime(long playStartTime) {
		// Stores whatever setPlayStartTime receives and returns it from getPlayStartTime; it
		// stays -1 until the first call.
		startTime = playStartTime;
	}

	@Override
	public View getView(Context context) {
		this.context = context;
		return new TextView(this.context);
	}

	@Override
	protected void onMediaEvent(EventType eventType) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean isVoiceEnable() {
		return true;
	}

	@Override
	public boolean canRunWithVideo() {
		return true;
	}
}
