/*
 * Like the horizontal flip, but squeezes height about the middle row. A page within one width of
 * centre is held in place, faded and scaled vertically by 1 - |position|, and farther pages are
 * reset.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

public class FlipVerticalTransformer extends BaseTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position <= -1 || position >= 1) {
            // 如果object移出屏幕，它不可见
            resetView(view);
            return;
        }

        view.setAlpha(1 - Math.abs(position));
        view.setTranslationX(-position * pageWidth);
        view.setPivotY(pageHeight / 2);
        // Position 0.4 gives both alpha and vertical scale 0.6.
        view.setScaleY(1 - Math.abs(position));
        super.transformPage(view, position);
    }
}
