/*
 * Shows the current date or time as one line of text in the given pattern, set once at
 * construction and again at each refresh.
 */
package com.lanrivio.window.clock;

import android.content.Context;

import com.lanrivio.entity.sdkxml.program.SubItemStyle;
import com.lanrivio.window.view.OneLineTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeView extends OneLineTextView {

    private String pattern;

    public TimeView(Context context, SubItemStyle style, String pattern) {
        super(context);
        this.pattern = pattern;

        SimpleDateFormat sdf = new SimpleDateFormat(this.pattern);
        this.initPaint(style.getFontColor(), style.getFontSize());

        this.setText(sdf.format(new Date()));
    }

    public void refresh() {
        // A new formatter each call takes the current default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(this.pattern);
        this.setText(sdf.format(new Date()));
    }

}
