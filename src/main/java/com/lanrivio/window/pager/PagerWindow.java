/*
 * Base for play-list windows whose items are shown as ViewPager pages. getView wraps a pager built
 * from the subclass adapter in a FrameLayout. Touches pause the play timer, so auto-advance waits
 * while the user holds the page.
 */
package com.lanrivio.window.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.view.ProgramLayout;

import java.util.List;

public abstract class PagerWindow extends PlayListWindow implements View.OnTouchListener {
    public ViewPager pager;
    public FrameLayout container;

    public PagerWindow(ProgramLayout programLayout, Windows windows) {
        super(programLayout, windows);
    }

    @Override
    protected boolean playMaterial(PlayItemParam itemParam, int playMode) {
        return false;
    }

    @Override
    public View getView(Context context) {
        if (context == null) {
            return null;
        }
        // The pager is sized to the window, and the adapter sees the play items as they are when
        // the view is built.
        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidth(), getHeight());
        pager = new ViewPager(getContext());
        pager.setLayoutParams(params);
        pager.setAdapter(createAdapter(playItems));
        pager.addOnPageChangeListener(getPageChangeListener());
        pager.setOnTouchListener(this);
        container.addView(pager);
        return container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!playTimer.isPaused()) {
                    playTimer.pause();
                }
                break;
            case MotionEvent.ACTION_UP:
                playTimer.resume();
                break;
        }
        if (isShow()) {
            mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Subclasses override this to react to page changes; the base returns none.
     */
    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return null;
    }

    public abstract PagerAdapter createAdapter(List<PlayItemParam> playItems);

}
