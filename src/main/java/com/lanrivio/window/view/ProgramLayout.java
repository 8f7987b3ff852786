/*
 * Wraps the container ViewGroup into which window views are placed. addView turns each Position
 * into fixed-size FrameLayout params whose margins give the top-left corner. Subclasses change
 * getLayoutType and hasImageBackground, and the second one decides whether applyBackground paints
 * the page background or clears it to transparent.
 */
package com.lanrivio.window.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.entity.sdkxml.program.PageBasicInfo;
import com.lanrivio.entity.sdkxml.program.Position;
import com.lanrivio.util.FileUtil;
import com.lanrivio.util.ImageUtil;

public class ProgramLayout {
    private static final Logger logger = Logger.getLogger("ProgramLayout", "WINDOW");
    private ViewGroup container = null;


    public ProgramLayout(ViewGroup aContainer) {
        container = aContainer;
    }

    public Context getContext(){
        return container.getContext();
    }

    /**
     * The Position width and height become the view size, and its X and Y become the left and top
     * margins.
     */
    public void addView(View child, Position  windowSize) {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(windowSize.getWidth(), windowSize.getHeight());
        layoutParams.topMargin = windowSize.getPositionY();
        layoutParams.leftMargin = windowSize.getPositionX();

        container.addView(child, layoutParams);
    }


    /**
     * This replaces the container's own layout params, sizing the container itself and not its
     * children.
     */
    public void updateLayout(int width,int height) {
        logger.i("updateLayout.w="+width+", h="+height);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        container.setLayoutParams(layoutParams);
    }

    public void removeView(View child) {
        if(child == null){
            return;
        }
        container.removeView(child);
    }

    public void clearBackground(){
        container.setBackgroundColor(Color.TRANSPARENT);
    }

    /** 仅支持主窗口背景设置 */
    public void applyBackground(PageBasicInfo background) {
        if(hasImageBackground()) {
            // 图片背景设置
            if (background == null) {
                return;
            } else if (FileUtil.verifyMaterial(background.getMaterial())) {
                container.setBackground(ImageUtil.loadDrawable(getContext(), background.getMaterial().getPath(), DMBApplication.screenWidth, DMBApplication.screenHeight));
            } else {
                container.setBackgroundColor(background.getBgColor());
            }
        }else{
            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The base type is 1, the same value that BackgroundLayout returns.
     */
    public int getLayoutType(){
        return 1;
    }

    public boolean hasImageBackground(){
        return false;
    }
}
