/*
 * A program layout of type 1 whose applyBackground uses the page image or color instead of a
 * transparent fill.
 */
package com.lanrivio.window.view;

import android.view.ViewGroup;

public class BackgroundLayout extends ProgramLayout {

    public BackgroundLayout(ViewGroup container) {
        super(container);
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public boolean hasImageBackground() {
        return true;
    }
}
