/*
 * Transition that holds pages in place and fades them by distance. The page on the positive side
 * also shrinks and spins, so it grows and turns as it reaches the middle. Pages at or beyond ±1
 * are reset.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

public class MiddleEnterTransformer extends BaseTransformer {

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
        if (position >= 0.0F) {
            float scaleFactor = 1.0F - Math.abs(position);
            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);
            // Position 0.25 gives scale 0.75 and a 90-degree turn.
            float degree = position * 360;
            view.setRotation(degree);
        }
        super.transformPage(view, position);
    }
}
