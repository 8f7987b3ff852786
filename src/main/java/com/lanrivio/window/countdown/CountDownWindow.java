/*
 * Shows the time left until an end time as a number plus a plural unit word, over an optional
 * background image. getView builds the frame, sizes the text area from the font size and position,
 * and shows a first value. start then keeps the text current in two ways: a ticker that re-posts
 * itself on the main looper at each whole second, and a receiver for minute-tick, time-change and
 * timezone broadcasts. Both call updateText, which formats the count from computeRemaining.
 * getView must run before start, because start needs the context and view it sets, and onWinStop
 * undoes both the receiver and the pending tick.
 */
package com.lanrivio.window.countdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.program.CountdownParam;
import com.lanrivio.entity.sdkxml.program.SubItemStyle;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.view.ProgramLayout;

import java.util.Calendar;

/**
 * @ClassName: CountDownWindow
 * @Description: 倒计时对象
 * 
 */
public class CountDownWindow extends BaseWindow {
	private static final Logger logger = Logger.getLogger("CountDownWindow", "WINDOW");
	private CountdownParam countdownParam;
	private CountDownTextView countDownView;

	/**
	 * Bound to the main looper, so ticks posted by tickRunnable run on the UI thread that owns the
	 * view.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public CountDownWindow(ProgramLayout programLayout, Windows window) {
		super(programLayout, window);
		countdownParam = window.getCountdownParams();
	}

	@Override
	public View getView(Context context) {
		// Used by registerTimeReceiver and getUnitText; until it is set, getUnitText returns no
		// unit.
		this.context = context;

		FrameLayout rl = new FrameLayout(context);

		if (checkFile(countdownParam.getMaterial())) {
			rl.setBackground(getImageDrawable(countdownParam.getMaterial().getPath()));
		}

		SubItemStyle style = countdownParam.getTimeFontCfg();

		countDownView = new CountDownTextView(context);
		countDownView.setGravity(Gravity.START);
		countDownView.initPaint(style.getFontColor(), style.getFontSize());
		countDownView.setIncludeFontPadding(false);

		countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getFontSize());
		countDownView.setStartPointX(style.getPosition().getPositionX());
		countDownView.setStartPointY(style.getPosition().getPositionY());

		// 高度取字号的1.33倍，且不超过窗口高度 - 起始坐标y
		int hight = (int) (style.getFontSize() * 1.33f);

		// E.g. font size 30 gives 39; with window height 200 and y at 180 only 20 remain, so the
		// height is 20.
		int hightWindow = getHeight() - style.getPosition().getPositionY();
		hight = hight >= hightWindow ? hightWindow : hight;

		int widthWindow = style.getPosition().getWidth();
		// E.g. a width of 500 in a window 400 wide, with x at 100, is cut to 300.
		widthWindow = widthWindow > getWidth() - style.getPosition().getPositionX() ? getWidth()
				- style.getPosition().getPositionX() : widthWindow;
		countDownView.setChildWindowWidth(widthWindow);
		// This later call keeps the clamped value, so fitting uses at most the width left after
		// the x offset.
		countDownView.setChildWindowWidth(widthWindow);  
		countDownView.setChildWindowHight(hight);

		// Shows a value as soon as the view exists, before start begins ticking; countDownView
		// must already be assigned.
		updateText();

		// The frame reaches the right edge of the window, while fitting uses widthWindow, so
		// gravity places the fitted text inside the wider frame.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidth() - style.getPosition().getPositionX(), hight); // 文字框长宽
		params.leftMargin = style.getPosition().getPositionX();
		params.topMargin = style.getPosition().getPositionY();
		rl.addView(countDownView, params);

		logger.i("style.getFontSize()=" + style.getFontSize() + ", getWidth=" + getWidth() + ", getWidth=" + getHeight()
				+ ", getPositionX=" + style.getPosition().getPositionX() + ", getPositionY=" + style.getPosition().getPositionY()
				+ ", getChildWindowWidth=" + countDownView.getChildWindowWidth() + ", getChildWindowHight="
				+ countDownView.getChildWindowHight());

		return rl;
	}

	@Override
	public void start() {
		// The receiver catches clock and zone changes between ticks; the first tick then runs on
		// the calling thread and every later one is posted to the handler.
		registerTimeReceiver();

		// 启动handler，每到整秒刷新倒计时
		tickRunnable.run();
	}

	@Override
	public void onWinStop() {
		super.onWinStop();
		unregisterTimeReceiver();
		// Without this the ticker would keep posting itself after the window stops.
		handler.removeCallbacks(tickRunnable);
	}

	private Context context;

	public void updateText() {
		logger.d("onTimeOver: ");
		long timeValue = computeRemaining();
		// The long is cast to int only to choose the plural form; the shown number keeps the full
		// value.
		countDownView.setText(timeValue + getUnitText((int) timeValue));
	}

	private long computeRemaining() {
		long timeValue = 0;
		Calendar endTimeClendar = countdownParam.getEndTime();
		// A missing end time, or one that has already passed, shows 0.
		if (endTimeClendar == null) {
			return 0;
		}
		Calendar realTimeClendar = Calendar.getInstance();

		if (realTimeClendar.getTimeInMillis() >= endTimeClendar.getTimeInMillis()) {
			return 0;
		}

		int day = endTimeClendar.get(Calendar.DAY_OF_MONTH);
		int year = endTimeClendar.get(Calendar.YEAR) - realTimeClendar.get(Calendar.YEAR);
		int month = endTimeClendar.get(Calendar.MONTH) - realTimeClendar.get(Calendar.MONTH);
		int date = day - realTimeClendar.get(Calendar.DAY_OF_MONTH);
		int hour = endTimeClendar.get(Calendar.HOUR_OF_DAY) - realTimeClendar.get(Calendar.HOUR_OF_DAY);
		int minute = endTimeClendar.get(Calendar.MINUTE) - realTimeClendar.get(Calendar.MINUTE);
		int second = endTimeClendar.get(Calendar.SECOND) - realTimeClendar.get(Calendar.SECOND);

		// A negative field takes one from the next larger field, and only month is wrapped by
		// adding 12; e.g. differences of year 1, month -1, day -5 and hour -1 become day -6 and
		// month -2, then month 10 and year 0, so MONTH shows 10 and YEAR shows 0.
		if (second < 0) {
			minute--;
		}
		if (minute < 0) {
			hour--;
		}
		if (hour < 0) {
			date--;
		}
		if (date < 0) {
			month--;
		}
		if (month < 0) {
			month += 12;
			year--;
		}

		// Dropping milliseconds on both sides makes the divisions below work on whole seconds.
		endTimeClendar.set(Calendar.MILLISECOND, 0);
		realTimeClendar.set(Calendar.MILLISECOND, 0);

		// WEEK through SECOND divide the millisecond gap and truncate; e.g. 90 minutes left shows
		// 1 under HOUR and 90 under MINUTE. YEAR and MONTH use the borrowed fields, and negative
		// parts count as 0.
		switch (countdownParam.getTimeUnit()) {
		case YEAR:
			timeValue = year > 0 ? year : 0;
			break;
		case MONTH:
			timeValue = (year > 0 ? year * 12 : 0) + (month > 0 ? month : 0);
			break;
		case WEEK:
			timeValue = (endTimeClendar.getTimeInMillis() - realTimeClendar.getTimeInMillis()) / DateUtils.WEEK_IN_MILLIS;
			break;
		case DAY:
			timeValue = (endTimeClendar.getTimeInMillis() - realTimeClendar.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS;
			break;
		case HOUR:
			timeValue = (endTimeClendar.getTimeInMillis() - realTimeClendar.getTimeInMillis()) / DateUtils.HOUR_IN_MILLIS;
			break;
		case MINUTE:
			timeValue = (endTimeClendar.getTimeInMillis() - realTimeClendar.getTimeInMillis()) / DateUtils.MINUTE_IN_MILLIS;
			break;
		case SECOND:
			timeValue = (endTimeClendar.getTimeInMillis() - realTimeClendar.getTimeInMillis()) / DateUtils.SECOND_IN_MILLIS;
			break;
		default:
			timeValue = 0;
			break;
		}

		return timeValue < 0 ? 0 : timeValue;
	}

	@Override
	public boolean isPlayingMaterial(MaterialEvent materialEvent) {
		return isSameMaterial(countdownParam.getMaterial(), materialEvent);
	}

	@Override
	public boolean replaceMaterial(MaterialEvent materialEvent) {
		Material m = countdownParam.getMaterial();
		// True for a matching material even if its file check fails; the background then stays as
		// it was.
		if (isSameMaterial(m, materialEvent)) {
			if (checkFile(m)) {
				getRootView().setBackground(getImageDrawable(m.getPath()));
			}
			return true;
		}
		return false;
	}

	private void registerTimeReceiver() {
		IntentFilter filter = new IntentFilter();
		// 注册系统时间更新广播
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// The flag lets unregisterTimeReceiver skip the call when registration never ran.
		context.registerReceiver(timeTickReceiver, filter);
		receiverRegistered = true;
	}

	private void unregisterTimeReceiver() {
		// Only after registerTimeReceiver: start is skipped for a hidden window.
		if (receiverRegistered) {
			receiverRegistered = false;
			getContext().unregisterReceiver(timeTickReceiver);
		}
	}

	/**
	 * 系统时间发生变化时，刷新倒计时
	 */
	private boolean receiverRegistered;
	private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A clock or zone change shows at once instead of waiting for the next tick.
			updateText();
		}
	};

	/**
	 * 获取单位文本
	 * 
	 * @param amount 数量，用于选择单复数形式
	 * @return 单位文本
	 */
	private String getUnitText(int amount) {
		if (countdownParam == null || context == null) {
			return "";
		}
		Resources resource = context.getResources();

		String content = "";

		switch (countdownParam.getTimeUnit()) {
		case YEAR:// 年
			// amount picks the plural form for the current locale, so 1 and 5 can map to different
			// words.
			content = resource.getQuantityString(R.plurals.count_down_unit_year, amount);
			break;
		case MONTH:// 月
			content = resource.getQuantityString(R.plurals.count_down_unit_month, amount);
			break;
		case WEEK:// 周
			content = resource.getQuantityString(R.plurals.count_down_unit_week, amount);
			break;
		case DAY:
			content = resource.getQuantityString(R.plurals.count_down_unit_day, amount);
			break;
		case HOUR:
			content = resource.getQuantityString(R.plurals.count_down_unit_hour, amount);
			break;
		case MINUTE:
			content = resource.getQuantityString(R.plurals.count_down_unit_minute, amount);
			break;
		case SECOND:
			content = resource.getQuantityString(R.plurals.count_down_unit_second, amount);
			break;
		default:
			content = "";
			break;
		}
		return content;
	}

	private final Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			updateText();

			long now = SystemClock.uptimeMillis();
			// Rounds up to the next whole second of uptime, not wall-clock time; e.g. 12345 gives
			// 12345 + 655 = 13000, and 13000 gives 14000, so a tick is never posted for the
			// current instant.
			long next = now + (1000 - now % 1000);
			handler.postAtTime(tickRunnable, next);
		}
	};
}
