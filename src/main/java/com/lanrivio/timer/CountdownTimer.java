/*
 * Countdown built on a main-looper Handler. scheduleTimer posts timeOverTask after the delay and
 * records the deadline on both the wall clock and the uptime clock. pause removes the post, and
 * resume reposts the uptime left. When the delay runs out, the listener is called on the main
 * thread.
 */
package com.lanrivio.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.melrovo.log.Logger;

/**
 * 计时器
 */
public class CountdownTimer implements Timer2 {

	/**
	 * 日志打印
	 */
	private static final Logger logger = Logger.getLogger("TimeUnit","COMMON");
	/**
	 * 是否暂停
	 */
	private boolean paused = false;
	private boolean stopped = false;
	private long elapsedTime=-1;//已经消耗的时间

	private long pauseWallTime=-1;
	private long pauseElapsedTime=-1;
	/**
	 * The main looper means onTimeOver runs on the UI thread, whichever thread scheduled the
	 * timer.
	 */
	private Handler handler=new Handler(Looper.getMainLooper());

	private long endTime;
	private long targetWallTime=-1;
	private long targetUptime=-1;
	private TimeOverListener listener;

	/**
	 * A single Runnable instance, so removeCallbacks(timeOverTask) in pause matches the pending
	 * post.
	 */
	private Runnable timeOverTask=new Runnable() {
		@Override
		public void run() {
			notifyTimeOver();
		}
	};

	public CountdownTimer() {
	}

	/**
	 * 构造函数
	 * @param isAbsolute 是否绝对时间
	 * @param value 绝对时间（毫秒）或延时时间（秒）
	 * @param l 计时结束监听
	 */
	public CountdownTimer(boolean isAbsolute,long value,TimeOverListener l) {
		this.listener=l;
		if(isAbsolute){
			endTime=value;
		}else{
			endTime = System.currentTimeMillis()+value*1000;
		}
	}

	@Override
	public void setListener(TimeOverListener l) {
		this.listener=l;
	}

	/**
	 * 开始计时，时间到达后会通知{@link TimeOverListener}
	 * @param delaySeconds 延迟时间，秒
	 */
	@Override
	public void startTimer(long delaySeconds){
		scheduleTimer(false,delaySeconds);
	}

	/**
	 * 开始计时，时间到达后会通知{@link TimeOverListener}
	 * @param isAbsoluteTime 设置是否绝对时间
	 * @param delayTime 如果（isAbsoluteTime==true）表示绝对墙钟时间（毫秒）。如果（isAbsoluteTime==false），表示延时时间（秒）
	 */
	@Override
	public synchronized void scheduleTimer(boolean isAbsoluteTime,long delayTime){
		long delayMs;
		// Zero or negative input is ignored, and any earlier schedule keeps running.
		if(delayTime<=0){
			return;
		}
		if(isAbsoluteTime){
			//绝对时间
			targetWallTime = delayTime;
			// An absolute time already in the past gives a negative delay, which the Handler runs
			// at once.
			delayMs = delayTime - System.currentTimeMillis();
		}else {
			targetWallTime = System.currentTimeMillis() + delayTime * 1000;
			delayMs = delayTime * 1000;
		}
		paused=false;
		// Clears any earlier post so that rescheduling replaces the pending expiry instead of
		// adding a second one.
		handler.removeCallbacksAndMessages(null);
		// Deadline on the uptime clock, the same clock Handler delays use; resume computes the
		// time left from it.
		targetUptime=SystemClock.uptimeMillis()+delayMs;
		handler.postDelayed(timeOverTask,delayMs);
	}

	/**
	 * 通知计时结束监听
	 */
	private void notifyTimeOver(){
		// Reading the listener into a local keeps a concurrent cancel from nulling it between the
		// check and the call.
		TimeOverListener l=listener;
		if(l!=null){
			l.onTimeOver();
		}
	}

	@Override
	public synchronized boolean isPaused() {
		return paused;
	}

	/**
	 * 暂停计时，可通过{@link #resume()}恢复
	 */
	@Override
	public synchronized void pause() {
		// A repeated pause keeps the first pause timestamps.
		if(paused){
			return;
		}
		paused = true;
		pauseWallTime=System.currentTimeMillis();
		pauseElapsedTime=SystemClock.uptimeMillis();
		handler.removeCallbacks(timeOverTask);
	}

	/**
	 * 恢复计时。
	 * 若计时未暂停，则打印错误日志并返回；若剩余时间不大于0，则只打印日志，不再通知。
	 */
	public synchronized void resume(){
		if (!paused) {
			logger.e("resume: The TimeUnit is not pause cannot call resume!");
			return;
		}
		paused = false;
		// Example: scheduled for 30 s at uptime 1000 gives targetUptime 31000; pausing at 21000
		// leaves 10000 ms to repost.
		long remain=targetUptime-pauseElapsedTime;
		// If the deadline had already passed when paused, nothing is posted and the listener never
		// fires.
		if(remain<=0){
			logger.w("resume time:"+remain);
			return;
		}
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(timeOverTask,remain);
	}


	/**
	 * @return 暂停时Timer剩余时间（秒，四舍五入）
	 */
	public synchronized long getRemainingSeconds() {
		// Uses the wall-clock deadline and the pause time, so the value only means something after
		// pause. Example: 12600 ms gives 12 + 1 = 13, while 12400 ms gives 12.
		long remainingTime = targetWallTime - pauseWallTime;
		long times=remainingTime/1000;
		if(remainingTime%1000>=500){
			times=times+1;
		}
		return times;
	}

	@Override
	public synchronized void cancel() {
		// Nulling the listener silences even a run already queued; paused becomes true, so
		// isPaused reports true.
		paused=true;
		listener=null;
		handler.removeCallbacksAndMessages(null);
	}

}
