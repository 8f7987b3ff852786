/*
 * Transition in which both pages are held in place and faded by distance, while the page on the
 * negative side shrinks toward nothing as it leaves. Pages at or beyond ±1 are reset.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

public class MiddleExitTransformer extends BaseTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        super.transformPage(view, position);
        int width = view.getWidth();
        if (position <= -1.0F || position >= 1.0F) {
            resetView(view);
            return;
        }

        view.setTranslationX(-width * position);
        view.setAlpha(1.0F - Math.abs(position));
        // Position -0.3 gives scale 0.7 and alpha 0.7.
        if (position <= 0.0F) {
            float scaleFactor = 1.0F - Math.abs(position);
            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);
        }
        super.transformPage(view, position);
    }
}
