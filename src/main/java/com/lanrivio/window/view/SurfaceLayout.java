/*
 * Keeps one SurfaceView inside a FrameLayout that is added to the container when the layout is
 * built. While unused, the surface sits at 1x1 inside that frame. addView and removeView treat
 * this frame differently from other views. Adding it moves the frame to the window position and
 * makes the surface fill it. Removing it shrinks the surface to 0x0, hides it and parks the frame
 * at 1x1 instead of detaching it. The same SurfaceView is then reused on the next add, and all
 * other views go through the base class.
 */
package com.lanrivio.window.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrivio.entity.sdkxml.program.Position;

public class SurfaceLayout extends ProgramLayout {
    private FrameLayout frameLayout;
    private SurfaceView surfaceView;

    public SurfaceLayout(ViewGroup container) {
        super(container);
        // This runs after super stores the container, so getContext() in initViews returns the
        // container's context.
        initViews(container);
    }

    private void initViews(ViewGroup container) {
        Context context = container.getContext();
        frameLayout = new FrameLayout(context);
        surfaceView = new SurfaceView(getContext());
        // The surface starts at 1x1 until addView gives the frame a real position.
        frameLayout.addView(surfaceView, new FrameLayout.LayoutParams(1,1));
        container.addView(frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public int getLayoutType() {
        return 2;
    }

    @Override
    public void addView(View child, Position position) {
        // Callers pass the frame from getFrameLayout. It is already in the container, so only its
        // params change, and it is not added a second time.
        if(child == frameLayout){
            //重新对窗口进行布局。
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(position.getWidth(), position.getHeight());
            layoutParams.topMargin = position.getPositionY();
            layoutParams.leftMargin = position.getPositionX();
            child.setLayoutParams(layoutParams);

            final FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(fparams);
            surfaceView.setVisibility(View.VISIBLE);
        }else {
            super.addView(child, position);
        }
    }

    @Override
    public void removeView(View child) {
        // The frame is reset to its parked 1x1 size at the origin and stays in the container.
        if(child == frameLayout){
            final FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(0, 0);
            fParams.topMargin = 0;
            fParams.leftMargin = 0;
            surfaceView.setLayoutParams(fParams);

            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1, 1);
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            child.setLayoutParams(layoutParams);
            surfaceView.setVisibility(View.GONE);
        }else {
            super.removeView(child);
        }
    }
}
