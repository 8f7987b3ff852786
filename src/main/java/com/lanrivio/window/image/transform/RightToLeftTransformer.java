/*
 * Keeps every page in plain state, so the pager's default horizontal slide shows. TransformType
 * also uses it for the no-effect choice.
 */
package com.lanrivio.window.image.transform;

import android.support.annotation.NonNull;
import android.view.View;

import com.melrovo.log.Logger;

public class RightToLeftTransformer extends BaseTransformer {
    private static final Logger logger = Logger.getLogger("RightToLeftTransform", "WINDOW");

    @Override
    public void transformPage(@NonNull View view, float position) {
       resetView(view);
        super.transformPage(view, position);
    }

}
