/*
 * Cross-fade transition: pages within one width of centre are held in place and fade with
 * distance, so position -0.25 gives alpha 0.75. Pages farther out are reset to plain.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

public class FadeOutTransformer extends BaseTransformer {
    
    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        if (position <= -1 || position >= 1) {
            // 如果object移出屏幕，它不可见
            resetView(view);
        } else {
            view.setAlpha(1 - Math.abs(position));
            view.setTranslationX(-position * pageWidth);
        }
        super.transformPage(view, position);
    }
}
