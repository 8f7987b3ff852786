/*
 * Mirrors horizontal paging. Translating by twice the negative pager offset puts each page on the
 * opposite side: position 0.5 on a 400-px page gets -400, landing 200 px left of centre. Alpha and
 * scale are forced to 1.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

public class LeftToRightTransformer extends BaseTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);

        if (position == 1) {
            view.setTranslationX(-2 * pageWidth);

        } else if (position < 1 && position > -1) {
            view.setTranslationX(2 * -position * pageWidth);

        } else if (position == -1) {
            view.setTranslationX(0);

        }
        super.transformPage(view, position);
    }

}
