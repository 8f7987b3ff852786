/*
 * Decides which play record is on screen: scheduled normal programs, insert programs and insert
 * signal sources, all sharing currentRecord. When a record is interrupted, a normal one is stashed
 * in pendingPlay and any other in pendingSwitch; finishCurrent and onTimeOver later stop the
 * interrupter and restart the stashed record through resumePending or sendPlayMessage. When the
 * schedule has no span, emptyTimer waits for the schedule's empty time and then calls playNext to
 * read the schedule again. onPlayReady picks the starting page from the seconds elapsed since the
 * span began, so playback joins the program mid-loop.
 */
package com.lanrivio.playcontrol;

import android.os.Message;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.program.Page;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.program.WeatherData;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.entity.sdkxml.schedule.PlaySpan;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.lanrivio.timer.Timer2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NormalProgramController extends ProgramController {
	private final static Logger LOG = Logger.getLogger(
			"NormalProgramController", "PROGRAM");
	private Program scheduleProgram = null;
	
	private PlayRecord pendingSwitch;
	private PlayRecord pendingPlay;
	
	/**
	 * Used both for the empty gap between spans and for the wait after a program whose resolution
	 * is not supported; in both cases it ends in playNext.
	 */
	private Timer2 emptyTimer = new CountdownTimer();
	
	public NormalProgramController() {
		super();
		emptyTimer.setListener(new TimeOverListener() {
			@Override
			public void onTimeOver() {
				LOG.i("the empty time over!");
				playNext();
			}
		});
	}
	
	public PageController getPageController() {
		return player;
	}

	@Override
	protected void startPlay(final PlayRecord record) {
		switch (record.getType()) {
		case Program.TYPE_NORMAL:
			if (currentRecord != null
					&& currentRecord.getType() != Program.TYPE_NORMAL) {
				pendingPlay = record;
			} else {
				stopProgram(currentRecord);
				startPlaying(record);
			}
			checkMaterialState();
			break;
		case Program.TYPE_INSERT_PROGRAM:
			if (currentRecord == null || currentRecord.getType() == Program.TYPE_NORMAL
					|| currentRecord.getType() == Program.TYPE_INSERT_PROGRAM) {
				sendPlayMessage(record);
			} else {
				pendingSwitch = record;
			}
			break;
		case Program.TYPE_INSERT_SIGNAL_SOURCE:
			handleNext(record);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Nothing is scheduled when there is no schedule controller or the empty time is zero or
	 * negative, so playback then stays idle until something else calls in.
	 */
	private void scheduleEmptyTimer(){
		if (null != scheduleController) {
			long emptySpanTime = scheduleController.getEmptyTime();
			LOG.i("empty time:"+emptySpanTime);
			if (emptySpanTime > 0) {
				emptyTimer.scheduleTimer(true, emptySpanTime);
			}
		}
	}

	@Override
	public void onPlayReady() {
		LOG.i("startProgram enter！");
		// Any queued normal record is dropped here because the schedule's current span is
		// recomputed below.
		pendingPlay = null;

		if (currentRecord != null && currentRecord.getType() == Program.TYPE_INSERT_PROGRAM) { // 插播节目，返回
			return;
		}
		PlaySpan span = getCurrentSpan();

		if (span == null || span.getProgram() == null) { // 空节目
			LOG.i("startProgram span == null || span.getProgram() == null！");
			sendEmptyMessage(2);
			scheduleEmptyTimer();
			checkMaterialState();
			return;
		}
		LOG.i("startProgram playProgram");
		Calendar beginTime = span.getBeginTime();
		Program program = span.getProgram();

		if (program != null && beginTime != null) {
			// Elapsed seconds since the span began, consumed page by page below.
			long totalTime = (System.currentTimeMillis() - beginTime.getTimeInMillis()) / 1000;  //总的已播放时间
			int start = program.getLoopPageIndex();
			if (start >= 0) { // 有关键帧
				List<Page> pages = program.getPages();
				// Pages before the key frame play once, and from the key frame on the program
				// loops. The loop stops only at start or at a page with time left, so start must
				// lie within the page list. With pages of 30 and 40 s, start 2 and 50 s elapsed,
				// page 0 leaves 20 s, so page 1 plays for its last 20 s; with 80 s elapsed both
				// pages are used up and play begins at page 2.
				for (int i = 0; ; i++) {
					Page page = pages.get(i); // 获取当前页
					if (i == start) { // 关键帧页，直接播
						program.setPlayIndex(i);
						break;
					}
					if (i != start) {
						long playTime = page.getPageTime(); // 获取当前页的播放时间
						if (totalTime < playTime) { // 当前页有剩余时间
							program.setPlayIndex(i);
							page.setPlayTime(playTime - totalTime); // 设置当前页的播放剩余时间
							break;
						} else {
							totalTime = totalTime - playTime; // 总的剩余停留时间
						}				
					}
				}
			} else {
				// 没有关键帧
				long goTime = program.getProgramTime();
				// A minimum of 10 s keeps the subtraction loop from running forever on a zero
				// program time.
				if (goTime < 10) {
					LOG.i("startProgram playProgram goTime = " + goTime);
					goTime = 10;
				}

				// Reduces the elapsed time modulo the program length. With a 60 s program, 130 s
				// elapsed becomes 10 s, so with two 30 s pages page 0 plays for its last 20 s.
				while (totalTime >= goTime) { // 求已播放完毕的节目的剩余时间
					totalTime = totalTime - goTime;
				}

				List<Page> pages = program.getPages();
				for (int i = 0, size = pages.size(); i < size; i++) {
					Page page = pages.get(i); // 获取当前页
					long playTime = page.getPageTime(); // 获取当前页的播放时间
					if (totalTime < playTime) { // 当前页有剩余时间
						program.setPlayIndex(i);
						page.setPlayTime(playTime - totalTime); // 设置当前页的播放剩余时间
						break;
					} else {
						totalTime = totalTime - playTime; // 总的剩余停留时间
					}
				}
			}
		}
		playProgram(program, span.getSpanTime());
	}
	
	@Override
	void playProgram(Program playProgram, long intervalTime) {
		if (playProgram == null) {
			LOG.i("play program is null");
			return;
		}
		// 若存在当前节目分辨率是否支持判断
		if (playProgram.isSupportPX()) {
			super.playProgram(playProgram, intervalTime);
		} else {
			// On an unsupported resolution nothing plays. A toast is posted, and emptyTimer waits
			// out the span time before playNext tries the schedule again.
			LOG.i("The px is not support.[" + playProgram.getResolutionName() + "]");
			// 提示分辨率不支持的Toast
			ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
			toastEvent.setMsgId(R.string.toast_not_support_resolution_label);
			EventBus.getDefault().post(toastEvent);
			sendEmptyMessage(2);
			// 插入等待定时器
			if (null != scheduleController) {
				LOG.i("wait program time:"+intervalTime);
				if (intervalTime > 0) {
					emptyTimer.scheduleTimer(true, intervalTime);
				}
			}
		}
	}

	/**
	 * 结束正在播放的节目
	 */
	@Override
	protected void finishCurrent(int type) {
		// The type 2 path ends a normal program and discards any stashed normal record. The type 4
		// path ends a signal source and restores the record it displaced. Any other type ends a
		// running insert program.
		if (type == 2) {
			if (currentRecord != null && currentRecord.getType() == Program.TYPE_NORMAL) {
				// 暂停并停止当前的时间计数器
				timeCounter.pause();
				stopProgram(currentRecord);
				currentRecord = null;
			}
			postPlayState(2, null);
			if (pendingPlay != null) {
				pendingPlay.program.onStop();	/* 停止自己的内容 */
				pendingPlay = null;
			}
		} else if (type == 4) { 
			if (currentRecord != null && currentRecord.getType() == Program.TYPE_INSERT_SIGNAL_SOURCE) {
				// 暂停并停止当前的时间计数器
				timeCounter.pause();
				stopProgram(currentRecord);
				currentRecord = null;
			}
			if (pendingSwitch != null) {
				PlayRecord next = pendingSwitch;
				pendingSwitch = null;
				sendPlayMessage(next);
			} else {
				resumePending();
			}
		} else {
			if (currentRecord != null && currentRecord.getType() == Program.TYPE_INSERT_PROGRAM) {
				timeCounter.pause();
				resumePending();
			}
		}
	}

	/**
	 * The player and time counter are paused rather than stopped, so the record can be restarted
	 * later by resumePending or sendPlayMessage.
	 */
	private void stashCurrent() {
		if (currentRecord == null)
			return;
		reportPlayStatus(true, currentRecord);
		player.pause();
		if (!timeCounter.isPaused()) {
			// Records when the pause began; resumePending adds the paused duration back onto
			// scheduledTime.
			currentRecord.elapsed = System.currentTimeMillis();
			timeCounter.pause();
		}
		if (currentRecord.getType() == Program.TYPE_NORMAL) {
			pendingPlay = currentRecord;
		} else {
			pendingSwitch = currentRecord;
		}
	}
	
	
	/**
	 * A normal program is stashed so it can resume afterwards; an insert program is stopped
	 * outright and is not resumed.
	 */
	private void sendPlayMessage(final PlayRecord record) {
		if (currentRecord != null && currentRecord.getType() == Program.TYPE_NORMAL) {
			stashCurrent();
		} else {
			stopProgram(currentRecord);
		}
		startPlaying(record);
	}

	private void handleNext(final PlayRecord record) {
		if (currentRecord == null) {
			startPlaying(record);
			return;
		}
		if (currentRecord.getType() == Program.TYPE_INSERT_SIGNAL_SOURCE) {
			stopProgram(currentRecord);
			currentRecord = null;
		} else {
			stashCurrent();
		}
		startPlaying(record);
	}

	/**
	 * A positive scheduledTime arms the time counter and makes the program loop until onTimeOver;
	 * zero or less plays it once without a timer.
	 */
	private synchronized void startPlaying(final PlayRecord record) {
		postPlayState(1, record.program);
		reportPlayStatus(false, record);
		LOG.i("start.t=" + record.scheduledTime );
		if (record.scheduledTime > 0) {
			timeCounter.scheduleTimer(true, record.scheduledTime);
			record.program.setLoopPlay(true);
		} else {
			record.program.setLoopPlay(false);
		}
		record.createdAt = new Date();
		record.elapsed = 0;
		currentRecord = record;
		// getPlayState reads this program, so it must be set before that method can report a state
		// of 3.
		scheduleProgram = record.program;
		player.play(currentRecord.program);
	}

	@Override
	public void release() {
		super.release();
		pendingPlay = null;
		emptyTimer.cancel();
		emptyTimer = null;
	}

	@Override
	public final void onTimeOver() {
		LOG.i("onTimeOver");
		timeCounter.pause();
		if (currentRecord == null) {
			playNext();
			return;
		}
		// An insert program that times out hands back to the stashed normal record; any other
		// record moves on to the schedule's next span.
		if (currentRecord.getType() == Program.TYPE_INSERT_PROGRAM) {
			postReportDelayed();
			resumePending();
		} else {
			playNext();
		}
	}

	private void resumePending() {
		stopProgram(currentRecord);
		currentRecord = null;
		if (pendingPlay == null) {
			playNext();
		} else {
			if (pendingPlay.scheduledTime > 0) {
				// The time spent paused is added back. For example, 60000 ms scheduled and a 20000
				// ms pause give 80000 ms on restart.
				pendingPlay.scheduledTime += System.currentTimeMillis() - pendingPlay.elapsed;
			}
			startPlaying(pendingPlay);
		}
		pendingPlay = null;
	}

	@Override
	public void onPageTimeOver() {
		onTimeOver();
	}

	private PlaySpan getCurrentSpan() {
		if (scheduleController == null) {
			return null;
		}
		return scheduleController.getPlaySpan();
	}

	/**
	 * With no span, the current normal program is stopped and the empty timer is armed; otherwise
	 * the span's program is played, where playProgram tolerates a null program.
	 */
	private void playNext() {
		PlaySpan span = getCurrentSpan();
		if (span == null) {
			LOG.i("close current program before start to play next program.");
			finishCurrent(2);
			scheduleEmptyTimer();
		} else {
			playProgram(span.getProgram(), span.getSpanTime());
		}
	}
	
	@Override
	public void sendExternalData(final ExternalData extData) {
		super.sendExternalData(extData);
		if (extData instanceof WeatherData) {
			// The stashed program is updated too, so it resumes with current weather.
			if (pendingPlay != null) {
				updateWeatherData(pendingPlay.program, extData);
			}
			if (currentRecord != null) {
				updateWeatherData(currentRecord.program, extData);
			}
		}
	}
	
	public void postMaterialEvent(final MaterialEvent materialEvent) {
		// Message 7 is queued with no delay and later handled by handleOtherMessage, which passes
		// the material to the player.
		Message message = new Message();
		message.what = 7;
		message.obj = materialEvent;
		sendMessageDelayed(message, 0);
	}

	@Override
	protected void handleOtherMessage(Message msg) {
		if (msg.what == 7) {
			MaterialEvent materialEvent = (MaterialEvent)msg.obj;
			player.replaceMaterial(materialEvent);
		}
	}

	private void updateWeatherData(final Program program, final ExternalData extData) {
		List<Page> listPages = program.getPages();
		for (Page page : listPages) {
			List<Windows> listWins = page.getWindows();
			for (Windows win : listWins) {
				if (win.getWeatherParams() != null) {
					win.getWeatherParams().updateData(extData);
				}
			}
		}
	}

	/* 
	 * 获取当前播放状态类型
	 */
	@Override
	public int getPlayState() {
		int playState = super.getPlayState();
		LOG.i("p type="+playState);
		// A state of 3 is refined by the input source of the first window on the first page: 1
		// gives 7, 3 gives 8, and any other source gives 1.
		if (playState == 3) {   // 按视频输入源映射播放状态类型
			List<Page> pages = scheduleProgram.getPages();
			List<Windows> wins = pages.get(0).getWindows();
			int type = wins.get(0).getLocalInputParams().getInputSource();
			if (type == 1) {
				return 7;
			} else if (type == 3) {
				return 8;
			} else {
				return 1;
			}
			
		}
		return playState;
	}
	
}
