/*
 * Transition that cancels horizontal scroll and moves pages vertically against their position. The
 * page on the positive side sits above and moves down into view, fading by distance, and farther
 * pages are reset.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

public class TopToBottomTransformer extends BaseTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        super.transformPage(view, position);
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position <= -1 || position >= 1) {
            // 如果object移出屏幕，它不可见
            resetView(view);
        } else {
            // position在-1到1之间
            view.setAlpha(1 - Math.abs(position));
            view.setTranslationX(-position * pageWidth);
            // Position 0.5 on a 600-px-high page gives -300 px, half a page up.
            view.setTranslationY(-position * pageHeight);
        }
        super.transformPage(view, position);
    }
}
