/*
 * Page transition that holds pages in place and fades them by distance. The page on the positive
 * side also shrinks toward its top-left corner, and pages at or beyond ±1 are reset to plain.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

import com.melrovo.log.Logger;

public class TopLeftTransformer extends BaseTransformer {
    private static final Logger logger = Logger.getLogger("TopLeftTransform", "WINDOW");

    @Override
    public void transformPage(@NonNull View view, float position) {
        super.transformPage(view, position);
        int pageWidth = view.getWidth();
        view.getHeight();
        if (position <= -1 || position >= 1) {
            // 如果object移出屏幕，它不可见
            resetView(view);
            return;
        }

        // position在-1到1之间
        view.setAlpha(1 - Math.abs(position));
        // Cancels the pager's scroll offset: position 0.2 on a 500-px page gives -100.
        view.setTranslationX(-position * pageWidth);
        // position不小于0时才缩放
        if (position >= 0) {
            // Pivot (0,0) anchors scaling at the top-left, so position 0.5 leaves a half-size page
            // in that corner.
            view.setPivotX(0);
            view.setPivotY(0);
            float scale = 1 - position;
            // 放大缩小图像，position取0时为原始大小
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        super.transformPage(view, position);
    }
}
