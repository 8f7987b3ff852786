package com.lanrivio.timer;

/**
 * Relative delays are in seconds; only absolute times are milliseconds.
 */
public interface Timer2 {
	/**
	 * 开始计时，时间到达后会通知{@link TimeOverListener}
	 * @param delaySeconds 延迟时间，秒
	 */
	void startTimer(long delaySeconds);

	void setListener(TimeOverListener l);

	/**
	 * 开始计时，时间到达后会通知{@link TimeOverListener}
	 * @param isAbsoluteTime 设置是否绝对时间
	 * @param delayTime 如果（isAbsoluteTime==true）表示绝对时间（毫秒）。如果（isAbsoluteTime==false），表示延时时间（秒）
	 */
	void scheduleTimer(boolean isAbsoluteTime,long delayTime);

	/**
	 * @return 是否暂停计时
	 */
	boolean isPaused();

	/**
	 * 暂停计时，不会通知{@link TimeOverListener}
	 */
	void pause();

	/**
	 * 取消计时，不会通知{@link TimeOverListener}
	 */
	void cancel();
}
