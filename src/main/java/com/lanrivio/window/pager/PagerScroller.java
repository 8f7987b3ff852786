/*
 * Scroller that makes a ViewPager turn pages with a fixed duration and, optionally, custom fling
 * thresholds. bindToPager injects it into the pager's private fields by reflection. It only takes
 * effect after that call, and only for a pager class that declares those field names.
 */
package com.lanrivio.window.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import com.melrovo.log.Logger;

import java.lang.reflect.Field;

/**
 * 用于控制ViewPager翻页切换流畅的Scroller
 */
public class PagerScroller extends Scroller {

    private static final Logger logger = Logger.getLogger("PagerScroller", "WINDOW");


    /**
     * In milliseconds; applied to every scroll started through the five-argument startScroll, so a
     * change affects the next scroll.
     */
    public int scrollDuration = 1000; // 滚动时间

    private int flingDistance = 25;//对应ViewPager中的mFlingDistance，默认25时不修改
    private int minVelocity = 400;//对应ViewPager中的mMinimumVelocity，默认400时不修改

    public PagerScroller(Context context) {
        super(context);
    }

    public void setFlingDistance(int flingDistance) {
        this.flingDistance = flingDistance;
    }

    public void setMinVelocity(int minVelocity) {
        this.minVelocity = minVelocity;
    }

    /**
     * 设置滚动时间
     *
     * @param time 滚动时间
     */
    public void setScrollDuration(int time) {
        this.scrollDuration = time;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form keeps Scroller's default duration; only the five-argument form is
        // forced to scrollDuration.
        super.startScroll(startX, startY, dx, dy);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 忽略传入的时长，统一使用 scrollDuration
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * 将滚动速率应用到 Pager
     *
     * @param viewpager ViewPager
     */
    public void bindToPager(ViewPager viewpager) {
        try {
            // mScroller is looked up first, so if it is missing nothing changes. If a fling field
            // is missing after that, earlier fields may already be set and the scroller is not
            // installed.
            Field Fscroller = ViewPager.class.getDeclaredField("mScroller");

            if (flingDistance != 25) {
                Field FflingDistance = ViewPager.class.getDeclaredField("mFlingDistance");
                FflingDistance.setAccessible(true);
                FflingDistance.set(viewpager, flingDistance);
            }
            if (minVelocity != 400) {
                Field FMinimumVelocity = ViewPager.class.getDeclaredField("mMinimumVelocity");
                FMinimumVelocity.setAccessible(true);
                FMinimumVelocity.set(viewpager, minVelocity);
            }
            Fscroller.setAccessible(true);
            // From here on, the pager's page-change scrolls use this instance.
            Fscroller.set(viewpager, this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
