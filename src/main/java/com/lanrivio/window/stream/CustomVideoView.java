/*
 * A VideoView that always measures to the fixed size given at construction, ignoring the parent's
 * measure specs, and logs its measure and layout passes.
 */
package com.lanrivio.window.stream;

import android.content.Context;
import android.util.Log;
import android.widget.VideoView;

/**
 * 自定义VideoView，按指定的宽高测量，并打印日志
 */
public class CustomVideoView extends VideoView {
    private int width;
    private int height;
    private String tag = "CustomVideoView";

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, int width, int height, boolean fullScreen) {
        super(context);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(tag, "onMeasure()...");
        // With the one-argument constructor, width and height stay 0, so the view measures 0x0.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.i(tag, "onLayout()...");
    }
}
