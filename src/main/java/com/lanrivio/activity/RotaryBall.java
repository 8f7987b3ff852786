/*
 * Draws a spinner of eight white dots on a ring and animates it by cycling their sizes. Each
 * onDraw() schedules one delayed message, which invalidates the view when it arrives. Before that
 * redraw, rotateRatios() shifts the size table by one slot.
 */
package com.lanrivio.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class RotaryBall extends View {

    private Paint paint;
    private float radius;

    /**
     * Divisors of radius that set each dot's size, by position from the top going clockwise; 5.0
     * gives the largest dot, radius/5.
     */
    private float[] ratios = {5.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 6.0F, 5.5F};
    private Handler handler;

    private long frameDelay = 100;

    /**
     * Set while a frame is posted, so repeated draws never queue more than one.
     */
    private boolean framePending;

    public RotaryBall(Context context) {
        super(context);
        init();
    }

    public RotaryBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // Built in init(), so it uses the looper of the thread that constructs the view; only what
        // == 3 triggers a redraw.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int code = msg.what;
                if (code == 3) {
                    invalidate();
                }
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division: a 101 px wide view gives radius 50. Dot centres sit 0.75 radius from
        // the centre (radius, radius); for example, (1.53r, 0.469r) is about 0.53r across and
        // 0.53r up.
        radius = getMeasuredWidth() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(radius, radius * 0.25F, radius / ratios[0], paint);
        canvas.drawCircle(radius * 1.53F, radius * 0.469F, radius / ratios[1], paint);
        canvas.drawCircle(radius * 1.75F, radius, radius / ratios[2], paint);
        canvas.drawCircle(radius * 1.53F, radius * 1.53F, radius / ratios[3], paint);
        canvas.drawCircle(radius, radius * 1.75F, radius / ratios[4],paint);
        canvas.drawCircle(radius * 0.469F, radius * 1.53F, radius / ratios[5], paint);
        canvas.drawCircle(radius * 0.25F, radius, radius / ratios[6], paint);
        canvas.drawCircle(radius * 0.469F, radius * 0.469F, radius / ratios[7], paint);
        scheduleNextFrame();
    }

    private void scheduleNextFrame() {
        if (framePending) {
            return;
        }
        framePending = true;
        rotateRatios();

        // Each drawn frame posts the next one unless one is already pending, so the animation
        // keeps running as long as the view keeps drawing. It advances one step every frameDelay
        // ms, and eight steps make a full turn in 800 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                framePending = false;
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }, frameDelay);
    }

    private void rotateRatios() {
        // Moves every entry one index up and wraps the last to the front: {5, 8, …, 6, 5.5}
        // becomes {5.5, 5, 8, …, 6}, so the biggest dot moves one position clockwise.
        float last = ratios[ratios.length - 1];
        for (int i = ratios.length - 1; i > 0; i--) {
            ratios[i] = ratios[i - 1];
        }
        ratios[0] = last;
    }

}
