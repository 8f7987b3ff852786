/*
 * A TextView meant to sit in its own window and be dragged with a finger. ACTION_DOWN records the
 * start point, each ACTION_MOVE shifts layoutParams by the raw screen delta and asks the
 * WindowManager to relayout the view, and ACTION_UP sets moved when the view-local position
 * changed. Every event still goes on to TextView's own handling.
 */
package com.lanrivio.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class FloatView extends TextView {
    /**
     * Field initializers run after the superclass constructor, so getContext is already available
     * here.
     */
    private WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    /**
     * Each constructor creates fresh params, and drag offsets accumulate into their x and y.
     */
    private WindowManager.LayoutParams layoutParams;
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    boolean dragEnabled = false;
    private View.OnClickListener onClickListener;
    private int touchStartRawX;
    private int touchStartRawY;
    private int moveRawX;
    private int moveRawY;
    private boolean moved;

    public FloatView(Context context) {
        super(context);
        this.layoutParams = new WindowManager.LayoutParams();
    }

    public FloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.layoutParams = new WindowManager.LayoutParams();
    }

    public FloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.layoutParams = new WindowManager.LayoutParams();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset at the start of each gesture so a previous drag does not carry over.
                moved = false;
                touchStartRawX = (int) event.getRawX();
                touchStartRawY = (int) event.getRawY();
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveRawX = (int) event.getRawX();
                moveRawY = (int) event.getRawY();

                WindowManager.LayoutParams params = layoutParams;
                // Raw coordinates are screen-based, so the delta does not shift as the view moves:
                // a touch start at x 100 and a move to 130 adds 30 to params.x.
                params.x += moveRawX - touchStartRawX;
                params.y += moveRawY - touchStartRawY;

                windowManager.updateViewLayout(this, params);
                // Moving the start point to the current position makes the next move add only the
                // new delta, not the whole distance again.
                touchStartRawX = moveRawX;
                touchStartRawY = moveRawY;
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();

                // With a threshold of 1 pixel, any nonzero difference between the view-local down
                // and up coordinates counts as moved.
                int moveThreshold = 1;
                if (Math.abs(downX - upX) >= moveThreshold || Math.abs(downY - upY) >= moveThreshold) {
                    moved = true;
                }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }


}
