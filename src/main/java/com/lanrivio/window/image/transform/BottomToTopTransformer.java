/*
 * Page transition that fades a page by its distance from centre and holds it horizontally in
 * place. It slides the page vertically instead, so a page on the positive side sits below and one
 * on the negative side sits above.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

public class BottomToTopTransformer extends BaseTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        super.transformPage(view, position);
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
        view.setTranslationX(-position * pageWidth);
        // Position 0.3 on an 800-px-high page moves it 240 px down.
        view.setTranslationY(position * pageHeight);
        super.transformPage(view, position);
    }
}
