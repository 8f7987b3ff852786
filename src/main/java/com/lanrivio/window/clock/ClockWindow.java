/*
 * Builds and runs a clock window: getView lays out an optional background image, an analog clock
 * face and up to three text lines for date, time and weekday, each at the absolute position from
 * its style. start registers a receiver for minute ticks, clock changes and time zone changes, and
 * begins a tick that refreshes every view at each whole second of uptime. onWinStop undoes both
 * and frees the clock face. getView must run before start, because it stores the context the
 * receiver is registered with.
 */
package com.lanrivio.window.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.program.ClockParam;
import com.lanrivio.entity.sdkxml.program.SubItemStyle;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.view.ProgramLayout;

public class ClockWindow extends BaseWindow {

    private static final Logger log = Logger.getLogger("ClockWindow", "WINDOW");

    // dateParam = 0, timeParam = 1, weekParam = 2
    private TimeView[] timeViews = new TimeView[3];

    private ClockIconView clockIcon;
    private ClockParam    clockParam;

    private FrameLayout   container;

    private Context context;

    // 绑定到UI线程
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean receiverRegistered;
    /**
     * Refreshes on system time broadcasts, so a manual clock or zone change shows without waiting
     * for the next tick.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshTime();
        }
    };

    // 每秒刷新一次时钟界面
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTime();

            // 计算下次整秒时间
            long now = SystemClock.uptimeMillis();
            // Aligns the next run to the next whole second of uptime, not of the wall clock; at
            // 12345 ms the next run is at 13000, and at exactly 13000 it is at 14000, since a
            // remainder of 0 adds a full second.
            long next = now + (1000 - now % 1000);
            handler.postAtTime(this, next);

        }
    };

    /**
     * Only the clock settings are taken here; the views are built later in getView.
     */
    public ClockWindow(ProgramLayout programlayout, Windows win) {
        super(programlayout, win);
        this.clockParam = win.getClockParams();
    }

    @Override
    public View getView(Context context) {

        this.context = context;

        // Holds every sub-view and carries the background that replaceMaterial later swaps.
        container = new FrameLayout(this.context);
        Material material = clockParam.getMaterial();

        // Background is set only when checkFile accepts the material; otherwise the container has
        // none.
        if (checkFile(material)) {
            Drawable drawable = getImageDrawable(material.getPath());
            container.setBackground(drawable);
        }

        SubItemStyle clockItem = clockParam.getClockItem();

        // Each enabled item gets a fixed size and is placed by left and top margins in the
        // FrameLayout; a disabled item leaves its slot null, which start and refreshTime check
        // for.
        if (clockItem.isEnabled()) {
            clockIcon = new ClockIconView(context, clockItem);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    clockItem.getPosition().getWidth(), clockItem.getPosition().getHeight());
            lp.leftMargin = clockItem.getPosition().getPositionX();
            lp.topMargin  = clockItem.getPosition().getPositionY();
            container.addView(clockIcon, lp);
        }

        SubItemStyle dateParam = clockParam.getDateParam();
        if (dateParam.isEnabled()) {
            timeViews[0] = new TimeView(context, dateParam, "yyyy/MM/dd");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dateParam.getPosition().getWidth(),
                    dateParam.getPosition().getHeight());
            lp.leftMargin = dateParam.getPosition().getPositionX();
            lp.topMargin  = dateParam.getPosition().getPositionY();
            container.addView(timeViews[0], lp);
        }

        SubItemStyle timeParam = clockParam.getTimeParam();
        if (timeParam.isEnabled()) {
            timeViews[1] = new TimeView(context, timeParam, "HH:mm:ss");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(timeParam.getPosition().getWidth(),
                    timeParam.getPosition().getHeight());
            lp.leftMargin = timeParam.getPosition().getPositionX();
            lp.topMargin  = timeParam.getPosition().getPositionY();
            container.addView(timeViews[1], lp);
        }

        SubItemStyle weekParam = clockParam.getWeekParam();
        if (weekParam.isEnabled()) {
            timeViews[2] = new TimeView(context, weekParam, "EEEE");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(weekParam.getPosition().getWidth(), weekParam.getPosition().getHeight());
            lp.leftMargin = weekParam.getPosition().getPositionX();
            lp.topMargin  = weekParam.getPosition().getPositionY();
            container.addView(timeViews[2], lp);
        }

        return container;
    }


    @Override
    public void start() {
        registerTimeReceiver();
        // Calling run directly refreshes at once and starts the chain of whole-second posts that
        // onWinStop cancels.
        tickRunnable.run();

        if (clockIcon != null) {
            clockIcon.updateTime();
        }
    }

    /**
     * Called from the tick, the receiver and start; the null checks cover disabled items and the
     * views array dropped by onWinStop.
     */
    public void refreshTime() {
        if (clockIcon != null) {
            clockIcon.updateTime();
        }

        if (timeViews != null) {
            for (TimeView timeView : timeViews) {
                if (timeView != null) {
                    timeView.refresh();
                }
            }
        }
    }

    @Override
    public void onWinStop() {
        super.onWinStop();

        unregisterTimeReceiver();

        // Cancels the pending tick; otherwise the runnable would keep posting itself.
        handler.removeCallbacks(tickRunnable);

        if (clockIcon != null) {
            clockIcon.recycle();
        }
        timeViews = null;
    }

    @Override
    public boolean isPlayingMaterial(MaterialEvent materialEvent) {
        return isSameMaterial(clockParam.getMaterial(), materialEvent);
    }

    @Override
    public boolean replaceMaterial(MaterialEvent materialEvent) {
        Material material = clockParam.getMaterial();
        if (isSameMaterial(material, materialEvent)) {
            if (checkFile(material)) {
                Drawable drawable = getImageDrawable(material.getPath());
                container.setBackground(drawable);
            }
            return true;
        }

        return false;
    }

    private void registerTimeReceiver() {
        log.d("registerReceiver: ");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Registers with the context saved by getView.
        context.registerReceiver(timeReceiver, filter);
        receiverRegistered = true;
    }

    private void unregisterTimeReceiver() {
        // Only after registerTimeReceiver (start is skipped for a hidden window), because Android
        // throws if the receiver is not registered.
        if (receiverRegistered) {
            receiverRegistered = false;
            this.getContext().unregisterReceiver(timeReceiver);
        }
    }
}
