/*
 * Page transition that holds each page in place, fades it and squeezes its width about the centre
 * line, so it looks edge-on at ±1. Pages at or beyond that range are reset.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

public class FlipHorizontalTransformer extends BaseTransformer {
    
    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        view.getHeight();
        if (position <= -1 || position >= 1) {
            // 如果object移出屏幕，它不可见
            resetView(view);
            super.transformPage(view, position);
            return;
        }

        view.setAlpha(1 - Math.abs(position));
        view.setTranslationX(-position * pageWidth);
        // Integer division: a 101-px page pivots at 50.
        view.setPivotX(pageWidth / 2);
        view.setScaleX(1 - Math.abs(position));
        super.transformPage(view, position);
    }
}
