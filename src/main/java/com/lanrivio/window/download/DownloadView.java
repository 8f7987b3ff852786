/*
 * Shows download progress as a 100x100 translucent circle pinned to the bottom-right corner of a
 * parent FrameLayout, with a green wedge and a percentage label. The constructor adds the view to
 * the parent hidden and registers it on EventBus. DOWNLOAD_PROGRESS events arrive on the main
 * thread and go through updateFromEvent, which either shows a toast and hides the view or passes a
 * percent to setProgress. setProgress shows and redraws the view, and at 100 it schedules a hide
 * one second later through the handler. release() must be called to unregister from EventBus and
 * detach the view from the parent.
 */
package com.lanrivio.window.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.R;
import com.lanrivio.e.progress.DownloadProgressEvent;
import com.lanrivio.e.progress.DownloadStats;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadView extends View {
	private FrameLayout parent = null;

	private Paint circlePaint = null, textPaint = null;

	private int textY = 0;
	//圆弧画布
	private RectF rectF;
	private int progress = 0;

	/**
	 * Message 10 is the only one handled, and it hides the view. removeMessages first drops any
	 * other queued copy of the same message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			this.removeMessages(msg.what);
			switch (msg.what) {
			case 10:
				DownloadView.this.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	/**
	 * Adding itself to the parent and registering on EventBus here means each instance stays
	 * attached and subscribed until release() is called.
	 */
	public DownloadView(FrameLayout parent, Context context) {
		super(context);
		this.parent = parent;

		// 显示在屏幕右下角
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
		// A 100px square is placed flush with the bottom-right corner by offsetting both margins
		// by its own size from the screen dimensions.
		params.topMargin = DMBApplication.screenHeight - 100;
		params.leftMargin = DMBApplication.screenWidth - 100;
		this.parent.addView(this, params);
		this.setVisibility(View.INVISIBLE);

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * MAIN thread mode delivers the event on the UI thread, so the view and toast calls below run
	 * there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(DMBEvent dmbEvent) {
		if (!dmbEvent.isEvent(EventType.DOWNLOAD_PROGRESS)) {
			return;
		}
		if (dmbEvent instanceof DownloadProgressEvent) {
			DownloadProgressEvent event = (DownloadProgressEvent) dmbEvent;
			updateFromEvent(event.isCompleted(), event.getStats());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints and arc bounds are built on the first draw, after layout has given the view a
		// height. textY is computed once and is not updated if the size later changes.
		if (circlePaint == null) {
			circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setStrokeWidth(1f);

			textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setAntiAlias(true);
			textPaint.setStrokeWidth(3f);
			textPaint.setTextSize(30);

			Paint.FontMetrics fm = circlePaint.getFontMetrics();

			int textHeight = (int) Math.ceil(fm.descent - fm.ascent);

			// Example: height 100 and text height 35 give (100 - 35) / 2 + 35 + 3 = 32 + 38 = 70
			// as the text baseline, using integer division.
			textY = (getHeight() - textHeight) / 2 + textHeight + 3;
			rectF = new RectF();
			// The arc bounds are centred on the origin, and they line up with the circle only
			// because the canvas is translated by (50, 50) before drawing the arc.
			rectF.left = -50;
			rectF.top = -50;
			rectF.right = 50;
			rectF.bottom = 50;
		}
		circlePaint.setColor(0x88888888);

		canvas.drawCircle(50, 50, 50, circlePaint);

		if (progress > 0) {
			circlePaint.setColor(0x8800FF00);
			canvas.translate(50, 50);
			// The sweep starts at -90 degrees (12 o'clock) and uses 3.6 degrees per percent. For
			// example, 25% sweeps 90 degrees clockwise. useCenter=true fills a wedge rather than
			// drawing an outline.
			canvas.drawArc(rectF, -90, progress * 3.6f, true,
					circlePaint);
			// Undoing the translation keeps the text coordinates below in view space.
			canvas.translate(-50, -50);
		}

		String txt = progress + "%";
		int txtLen = (int) textPaint.measureText(txt);

		canvas.drawText(txt, (getWidth() - txtLen) / 2, textY, textPaint);
	}

	/**
	 * 更新状态信息
	 */
	private void updateFromEvent(boolean isDone, DownloadStats stats) {
		// A non-completed event hides the view, and a completed event with null stats is ignored.
		if (isDone) {
			if (stats == null) {
				return;
			}
			if (stats.getStatus() == 3) {
				if (stats.getIndex() == 2) {
					Toast.makeText(getContext(),
							getContext()
									.getString(R.string.progress_inserting_toast),
							Toast.LENGTH_SHORT).show();
					setVisibility(View.INVISIBLE);
				} else {
					Toast.makeText(getContext(),
							getContext().getString(R.string.ScheduleToast1),
							Toast.LENGTH_SHORT).show();
					setVisibility(View.INVISIBLE);
				}
			} else if (stats.getStatus() == 4) {
				Toast.makeText(getContext(),
						getContext().getString(R.string.SDToast),
						Toast.LENGTH_SHORT).show();
				setVisibility(View.INVISIBLE);
			} else if (stats.getStatus() == 2) {
				// Status 2 forces 100, which makes setProgress schedule the delayed hide.
				setProgress(100);
			} else if (stats.getStatus() == 5) {
				Toast.makeText(
						getContext(),
						getContext().getString(R.string.publish_cancel_toast),
						Toast.LENGTH_SHORT).show();
				setVisibility(View.INVISIBLE);
			} else {
				// Any status not matched above shows the percent reported in the stats.
				setProgress(stats.getPercent());
			}
		} else {
			setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each call reapplies the corner layout and makes the view visible. Only a value of exactly
	 * 100 re-arms the one-second hide, and the old message is cleared first so only one hide is
	 * pending.
	 */
	private void setProgress(int progress) {
		this.progress = progress;
		if (this.progress == 100) {
			if (mHandler != null) {
				mHandler.removeMessages(10);
				mHandler.sendEmptyMessageDelayed(10, 1000);
			}
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
		params.topMargin = DMBApplication.screenHeight - 100;
		params.leftMargin = DMBApplication.screenWidth - 100;
		setLayoutParams(params);
		setVisibility(View.VISIBLE);
		postInvalidate();
	}

	/**
	 * Setting the handler to null makes any later setProgress call skip scheduling the hide.
	 */
	public void release() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (mHandler != null) {
			mHandler.removeMessages(10);
			mHandler = null;
		}
		parent.removeView(this);
	}
}
