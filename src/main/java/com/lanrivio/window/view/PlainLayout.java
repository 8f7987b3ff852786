package com.lanrivio.window.view;

import android.view.ViewGroup;

/**
 * Type 3 layout with no image background.
 */
public class PlainLayout extends ProgramLayout {


    public PlainLayout(ViewGroup container) {
        super(container);
    }

    @Override
    public int getLayoutType() {
        return 3;
    }
}
