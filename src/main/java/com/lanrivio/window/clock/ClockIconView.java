/*
 * Draws an analog clock face from five bitmap layers: a dial, hour, minute and second hands, and a
 * center cap. The constructor reads the target size and clock type from the style, picks one of
 * six resource sets, and decodes each bitmap downsampled toward that size. updateTime stores the
 * current time as fractional hour, minute and second values and asks for a redraw. onDraw fits the
 * dial into the view, then rotates and scales each hand about the center and draws the cap on top.
 * recycle frees the bitmaps, after which onDraw draws nothing.
 */
package com.lanrivio.window.clock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanrivio.activity.R;
import com.lanrivio.entity.sdkxml.program.SubItemStyle;
import com.lanrivio.util.ImageUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 时钟图标的view
 */
public class ClockIconView extends View {

    /**
     * Sizes every per-layer array and bounds the decode and recycle loops.
     */
    private static int ELEMENT_COUNT = 5;

    private SubItemStyle style;
    /**
     * View size in pixels, copied from the style position; onDraw takes the center from these.
     */
    public int width;
    public int height;

    /**
     * Kept apart from width and height so onDraw can compare the style size with the dial bitmap's
     * own size and decide whether the whole face must be scaled.
     */
    private int styleWidth;
    private int styleHeight;

    /**
     * Time in hand units rather than degrees: hours from 0 to under 24 with minutes and seconds as
     * a fraction, minutes with seconds as a fraction, and whole seconds. onDraw multiplies by 30
     * or 6 to get degrees.
     */
    private float hourAngle;
    private float minuteAngle;
    private float secondAngle;

    private Calendar calendar;

    // dial, hour, minute, second, core
    private int[] widths = new int[ELEMENT_COUNT];
    private int[] heights = new int[ELEMENT_COUNT];

    /**
     * Drawable ids chosen by clock type; a type outside 1 to 6 leaves every id 0, and the decode
     * loop then skips every layer.
     */
    private int[] resIds = new int[ELEMENT_COUNT];
    private Bitmap[] bitmaps = new Bitmap[ELEMENT_COUNT];
    private Drawable dialDrawable = null;
    private Drawable hourDrawable = null;
    private Drawable minuteDrawable = null;
    private Drawable secondDrawable = null;
    private Drawable coreDrawable = null;

    /**
     * Pixels by which the bottom of each hand's bounds reaches below the center, so the hand's
     * tail passes the pivot; set per clock type in loadResources.
     */
    private int hourOffset = 0;
    private int minuteOffset = 0;
    private int secondOffset = 0;
    /**
     * Replaced by the style's type in applyStyle before loadResources reads it.
     */
    public int clockType = 1;

    /**
     * applyStyle must run before loadResources, since decoding uses the target sizes and clock
     * type it sets.
     */
    public ClockIconView(Context context, SubItemStyle style) {
        super(context);
        this.style = style;
        applyStyle(style);
        loadResources();
    }

    public SubItemStyle getStyle(){
        return style;
    }

    /**
     * The four full-face layers are decoded toward the whole style size and the core toward 8
     * percent of it; a 260 by 190 style gives a core target of 20 by 15, since the casts truncate
     * 20.8 and 15.2.
     */
    private void applyStyle(SubItemStyle style) {
        styleWidth = style.getPosition().getWidth();
        styleHeight = style.getPosition().getHeight();

        width  = styleWidth;
        height = styleHeight;

        clockType = style.getType();

        widths[0] = styleWidth;
        widths[1] = styleWidth;
        widths[2] = styleWidth;
        widths[3] = styleWidth;
        widths[4] = (int) (styleWidth * 0.08);

        heights[0] = styleHeight;
        heights[1] = styleHeight;
        heights[2] = styleHeight;
        heights[3] = styleHeight;
        heights[4] = (int) (styleHeight * 0.08);
    }


    /**
     * Drops the drawables first so onDraw sees a null dial and returns without touching recycled
     * bitmaps, then recycles each bitmap not already recycled and releases the arrays. Nothing
     * rebuilds them, so the view cannot load or draw a face again.
     */
    public void recycle(){
        dialDrawable = null;
        hourDrawable = null;
        minuteDrawable = null;
        secondDrawable = null;
        coreDrawable = null;
        for (int i = 0; i < ELEMENT_COUNT; i++) {
            if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                bitmaps[i].recycle();
                bitmaps[i] = null;
            }
        }
        heights = null;
        resIds = null;
        bitmaps = null;
        widths = null;
    }

    /**
     * For 15:30:36 this gives hourAngle 15 + 0.5 + 0.01 = 15.51, minuteAngle 30.6 and secondAngle
     * 36; invalidate schedules onDraw, which converts these to degrees.
     */
    public void updateTime() {
        calendar = Calendar.getInstance(TimeZone.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        hourAngle = hour + (float) minute / 60f + (float) second / 3600f;
        minuteAngle = minute + (float) second / 60f;
        secondAngle = second;

        invalidate();
    }

    /**
     * Picks the resource ids and hand offsets for the clock type, then decodes each layer in two
     * passes: the first reads only the image bounds, from which ImageUtil.calculateSampleSize
     * derives a sample size for the layer's target width and height, and the second decodes the
     * downsampled bitmap.
     */
    private void loadResources() {
        switch (clockType){
            case 1:
                hourOffset = 5;
                minuteOffset = 5;
                secondOffset = 6;
                resIds[0] = R.drawable.clock1_dial;
                resIds[1] = R.drawable.clock1_hour;
                resIds[2] = R.drawable.clock1_minute;
                resIds[3] = R.drawable.clock1_second;
                resIds[4] = R.drawable.clock1_core;
                break;
            case 2:
                hourOffset = 5;
                minuteOffset = 5;
                secondOffset = 5;
                resIds[0] = R.drawable.clock2_dial;
                resIds[1] = R.drawable.clock2_hour;
                resIds[2] = R.drawable.clock2_minute;
                resIds[3] = R.drawable.clock2_second;
                resIds[4] = R.drawable.clock2_core;
                break;
            case 3:
                hourOffset = 4;
                minuteOffset = 2;
                secondOffset = 3;
                resIds[0] = R.drawable.clock3_dial;
                resIds[1] = R.drawable.clock3_hour;
                resIds[2] = R.drawable.clock3_minute;
                resIds[3] = R.drawable.clock3_second;
                resIds[4] = R.drawable.clock3_core;
                break;
            case 4:
                hourOffset = 5;
                minuteOffset = 5;
                secondOffset = 6;
                resIds[0] = R.drawable.clock4_dial;
                resIds[1] = R.drawable.clock4_hour;
                resIds[2] = R.drawable.clock4_minute;
                resIds[3] = R.drawable.clock4_second;
                resIds[4] = R.drawable.clock4_core;
                break;
            case 5:
                hourOffset = 5;
                minuteOffset = 5;
                secondOffset = 6;
                resIds[0] = R.drawable.clock5_dial;
                resIds[1] = R.drawable.clock5_hour;
                resIds[2] = R.drawable.clock5_minute;
                resIds[3] = R.drawable.clock5_second;
                resIds[4] = R.drawable.clock5_core;
                break;
            case 6:
                hourOffset = 5;
                minuteOffset = 5;
                secondOffset = 5;
                resIds[0] = R.drawable.clock6_dial;
                resIds[1] = R.drawable.clock6_hour;
                resIds[2] = R.drawable.clock6_minute;
                resIds[3] = R.drawable.clock6_second;
                resIds[4] = R.drawable.clock6_core;
                break;
        }

        Resources resources = getResources();

        for (int i = 0; i < ELEMENT_COUNT; i++) {
            if (resIds[i] != 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(resources, resIds[i], options);
                options.inSampleSize = ImageUtil.calculateSampleSize(options, widths[i], heights[i]);
                // Must be cleared before the second decode, or that call would again return only
                // bounds and no bitmap.
                options.inJustDecodeBounds = false;
                bitmaps[i] = BitmapFactory.decodeResource(resources, resIds[i], options);
            }
        }

        // Wrapping each layer in a BitmapDrawable lets onDraw place it with setBounds; the
        // drawables use the same bitmaps that recycle later frees.
        dialDrawable   = new BitmapDrawable(resources, bitmaps[0]);
        hourDrawable   = new BitmapDrawable(resources, bitmaps[1]);
        minuteDrawable = new BitmapDrawable(resources, bitmaps[2]);
        secondDrawable = new BitmapDrawable(resources, bitmaps[3]);
        coreDrawable   = new BitmapDrawable(resources, bitmaps[4]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This is null only after recycle.
        if (dialDrawable == null) {
            return;
        }

        calendar = Calendar.getInstance();

        // Adds anti-aliasing to every paint used while drawing, which smooths the rotated hands.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        canvas.setDrawFilter(pfd);

        int centerX = width  / 2;
        int centerY = height / 2;

        int dialWidth  = dialDrawable.getIntrinsicWidth();
        int dialHeight = dialDrawable.getIntrinsicHeight();

        // When the dial bitmap's size differs from the style size, the whole face is scaled
        // uniformly by the smaller ratio about the center so it fits without distortion; a 200 by
        // 150 style with a 300 by 300 dial gives 0.67 and 0.5, so 0.5 is used. All later sizes
        // stay in dial pixels under this scale.
        if (styleWidth != dialWidth || styleHeight != dialHeight) {
            float scaleW = (float) styleWidth  / (float) dialWidth;
            float scaleH = (float) styleHeight / (float) dialHeight;
            float ratio  = Math.min(scaleW, scaleH);

            // Matched by the restore under the same condition at the end of onDraw.
            canvas.save();
            canvas.scale(ratio, ratio, centerX, centerY);
        }

        dialDrawable.setBounds(centerX - dialWidth / 2,
                centerY - dialHeight / 2,
                centerX + dialWidth / 2,
                centerY + dialHeight / 2);
        canvas.setDrawFilter(pfd);
        dialDrawable.draw(canvas);

        // hour
        canvas.save();
        // 30 degrees per hour; afternoon hours just turn once more, so 15.5 gives 465 degrees, the
        // same position as 105.
        float angle = hourAngle * 30;
        canvas.rotate(angle, centerX, centerY);
        Drawable hour = hourDrawable;
        int hourW = hour.getIntrinsicWidth();
        int hourH = hour.getIntrinsicHeight();

        // The hand is scaled to fit within 40 percent of the dial both ways; a 300 by 300 dial and
        // a 20 by 200 hand give 6 and 0.6, so 0.6 makes the hand 120 pixels long.
        double hourRatio = 0.4;
        float hourScaleW = (float) (hourRatio * dialWidth)  / (float) hourW;
        float hourScaleH = (float) (hourRatio * dialHeight) / (float) hourH;
        float hourScale = Math.min(hourScaleW, hourScaleH);
        canvas.scale(hourScale, hourScale, centerX, centerY);

        // The box runs from half the hand's height above the center down to hourOffset below it,
        // so before rotation the hand points to twelve and turns about a point near its lower end.
        hour.setBounds(centerX - hourW / 2 , centerY - hourH / 2, centerX + hourW / 2, centerY + hourOffset);
        canvas.setDrawFilter(pfd);
        hour.draw(canvas);
        canvas.restore();

        // minute
        canvas.save();
        // 6 degrees per minute; the fractional minute moves the hand between marks.
        angle = minuteAngle * 6;
        canvas.rotate(angle, centerX, centerY);
        Drawable minute = minuteDrawable;
        int minuteW = minute.getIntrinsicWidth();
        int minuteH = minute.getIntrinsicHeight();

        // Same fit as the hour hand, at 55 percent of the dial.
        double minuteRatio = 0.55;
        float minuteScaleW = (float) (minuteRatio * dialWidth)  / (float) minuteW;
        float minuteScaleH = (float) (minuteRatio * dialHeight) / (float) minuteH;
        float minuteScale = Math.min(minuteScaleW, minuteScaleH);
        canvas.scale(minuteScale, minuteScale, centerX, centerY);
        minute.setBounds(centerX - minuteW / 2, centerY - minuteH / 2, centerX + minuteW / 2, centerY + minuteOffset);
        canvas.setDrawFilter(pfd);
        minute.draw(canvas);
        canvas.restore();

        // second
        canvas.save();
        // Whole seconds only, so this hand steps 6 degrees per update.
        angle = secondAngle * 6;
        canvas.rotate(angle, centerX, centerY);
        Drawable second = secondDrawable;
        int secondW = second.getIntrinsicWidth();
        int secondH = second.getIntrinsicHeight();

        // 65 percent of the dial, the longest of the three hands.
        double secondRatio = 0.65;
        float secondScaleW = (float) (secondRatio * dialWidth)  / (float) secondW;
        float secondScaleH = (float) (secondRatio * dialHeight) / (float) secondH;
        float secondScale = Math.min(secondScaleW, secondScaleH);
        canvas.scale(secondScale, secondScale, centerX, centerY);
        second.setBounds(centerX - secondW / 2, centerY - secondH / 2, centerX + secondW / 2, centerY + secondOffset);
        canvas.setDrawFilter(pfd);
        second.draw(canvas);

        canvas.restore();

        // core
        canvas.save();

        Drawable core = coreDrawable;
        int coreW = core.getIntrinsicWidth();

        // The core size follows the face fit ratio: six times the ratio, at least 10, then divided
        // by 30. A ratio of 0.5 gives 3, raised to 10, so the core is drawn at a third of its
        // bitmap size; a ratio of 2 gives 12 and a scale of 0.4. This applies on top of the fit
        // scale already on the canvas.
        float coreRatio = Math.min(((float) styleWidth  / (float) dialWidth),
                ((float) styleHeight / (float) dialHeight));
        float dpSize = coreRatio * 6;
        if (dpSize < 10) {
            dpSize = 10;
        }

        float coreScale = dpSize / 30;
        canvas.save();
        canvas.scale(coreScale, coreScale, centerX, centerY);
        // A square of the core bitmap's width centered on the pivot, drawn last so it covers where
        // the hands meet.
        core.setBounds(centerX - coreW / 2, centerY - coreW / 2, centerX + coreW / 2, centerY + coreW / 2);
        canvas.setDrawFilter(pfd);
        core.draw(canvas);
        canvas.restore();

        // Closes the save opened at the start of the core section; the conditional restore below
        // then pops the fit scale, leaving the canvas as onDraw received it.
        canvas.restore();
        if (styleWidth != dialWidth || styleHeight != dialHeight) {
            canvas.restore();
        }

        // reset filter
        canvas.setDrawFilter(pfd);
    }

}
