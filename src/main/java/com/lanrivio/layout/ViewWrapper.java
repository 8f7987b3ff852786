/*
 * Three view subclasses with changed touch routing: two layouts that take every touch event from
 * their children, and a ScrollView that scrolls but reports events as unconsumed.
 */
package com.lanrivio.layout;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class ViewWrapper {

    public static class InterceptTouchFrameLayout extends FrameLayout {

        public InterceptTouchFrameLayout(Context context) {
            super(context);
        }

        /**
         * Returning true for every event routes the whole gesture to this layout's own
         * onTouchEvent, so child views never receive touches.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return true;
        }
    }

    public static class InterceptTouchAbsoluteLayout extends AbsoluteLayout {

        public InterceptTouchAbsoluteLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return true;
        }
    }

    public static class OnTouchScrollView extends ScrollView {
        public OnTouchScrollView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The superclass still scrolls, but returning false reports the event as unconsumed;
            // for ACTION_DOWN this stops the rest of that gesture from reaching this view.
            super.onTouchEvent(ev);
            return false;
        }
    }

}
