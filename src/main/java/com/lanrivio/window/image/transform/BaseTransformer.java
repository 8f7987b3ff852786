/*
 * Common ViewPager page transformer: subclasses animate alpha, scale and translation, restore
 * out-of-range pages with resetView, and pass each page here so an optional ViewResetter can act
 * on the page settled at position 0.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrivio.window.image.transform.reset.ViewResetter;

public class BaseTransformer implements ViewPager.PageTransformer {

    private ViewResetter resetter;

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (resetter == null)
            return;

        // Only a page at exactly 0 is handed to the resetter, not one merely near centre.
        if (position == 0) {
            resetter.reset(view);
        }
    }

    public void setResetter(ViewResetter resetter) {
        this.resetter = resetter;
    }

    /**
     * Pivot and rotation are not touched here.
     */
    public void resetView(View view) {
        view.setAlpha(1f);    // 图像完全不透明
        view.setScaleX(1f);   // 水平放大 1 倍
        view.setScaleY(1f);   // 垂直放大 1 倍
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

}
