/*
 * Page transition in which each page within one width of centre is held in place against the
 * scroll and faded by its distance. The page on the positive side also shrinks toward its
 * bottom-right corner.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

public class BottomRightTransformer extends BaseTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position <= -1 || position >= 1) {
            // 如果object移出屏幕，它不可见
            resetView(view);
            super.transformPage(view, position);
            return;
        }

        // position在-1到1之间
        view.setAlpha(1 - Math.abs(position));
        // Cancels the pager's own horizontal offset so the page stays put while fading; position
        // 0.5 on a 1000-px page gives -500.
        view.setTranslationX(-position * pageWidth);
        // position不小于0时才缩放
        if (position >= 0) {
            // Pivot at the bottom-right corner, so position 0.25 leaves a three-quarter-size page
            // anchored there.
            view.setPivotX(pageWidth);
            view.setPivotY(pageHeight);
            float scale = 1 - position;
            // 放大缩小图像，position取0时为原始大小
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        super.transformPage(view, position);
    }
}
