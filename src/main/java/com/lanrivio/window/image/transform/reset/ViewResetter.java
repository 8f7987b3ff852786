/*
 * Callback a transformer invokes on the page settled at position 0.
 */
package com.lanrivio.window.image.transform.reset;

import android.view.View;

public interface ViewResetter {
    void reset(View view);
}
