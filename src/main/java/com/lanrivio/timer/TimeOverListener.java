/*
 * Callback that CountdownTimer invokes on the main thread when its countdown expires.
 */
package com.lanrivio.timer;

public interface TimeOverListener{
	void onTimeOver();
}
