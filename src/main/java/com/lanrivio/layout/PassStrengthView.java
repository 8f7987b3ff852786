/*
 * Draws a four-segment password-strength bar. setStrength stores a level and asks for a redraw
 * only when it changes, and onSizeChanged records the view size. onDraw splits the width into four
 * equal slots, fills the first one to four in a level-specific color and outlines the rest in
 * black.
 */
package com.lanrivio.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;

public class PassStrengthView extends View {

    /**
     * NONE leaves all four segments outlined; RISK, WEAK, NORMAL and STRONG fill one, two, three
     * and four segments respectively.
     */
    public enum StrengthLevel{
        NONE,
        RISK,
        WEAK,
        NORMAL,
        STRONG,

    }

    private static final Logger log = Logger.getLogger("PassStrengthView", "ACTIVITY");
    private Paint fillPaint;
    private Paint strokePaint;

    private StrengthLevel strength = StrengthLevel.NONE;
    /**
     * Pixels left empty at the right end of each segment, so neighbouring segments do not touch.
     */
    private int segmentGap = 3;

    /**
     * Both stay 0 until the first onSizeChanged, so a draw before layout produces no visible
     * rectangles.
     */
    private int viewWidth;
    private int viewHeight;

    public PassStrengthView(Context context) {
        this(context,null);
    }

    public PassStrengthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassStrengthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints(){
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        // This red is replaced in onDraw before fillPaint is ever used, because each case that
        // fills sets its own color first.
        fillPaint.setColor(Color.RED);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        log.d("onSizeChanged " +
            " w: " + w +
            "  h: " + h
            );

        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        log.d("onDraw: ");

        Paint paint1;
        Paint paint2;
        Paint paint3;
        Paint paint4;

        // Outline-only paints are the result for NONE, which has no case below.
        paint1 = strokePaint;
        paint2 = strokePaint;
        paint3 = strokePaint;
        paint4 = strokePaint;

        // Fill one segment per strength level, the rest stay outlined
        switch (strength){
            case RISK: {
                // fillPaint is shared across draws, so its color is set again on every draw for
                // the current level.
                fillPaint.setColor(this.getResources().getColor(R.color.colorErr));
                paint1 = fillPaint;
                paint2 = strokePaint;
                paint3 = strokePaint;
                paint4 = strokePaint;
                break;
            }
            case WEAK: {
                fillPaint.setColor(this.getResources().getColor(R.color.colorAccent));
                paint1 = fillPaint;
                paint2 = fillPaint;
                paint3 = strokePaint;
                paint4 = strokePaint;
                break;
            }
            case NORMAL: {
                fillPaint.setColor(this.getResources().getColor(R.color.dark_yellow));
                paint1 = fillPaint;
                paint2 = fillPaint;
                paint3 = fillPaint;
                paint4 = strokePaint;
                break;
            }
            case STRONG: {
                fillPaint.setColor(this.getResources().getColor(R.color.dark_green));
                paint1 = fillPaint;
                paint2 = fillPaint;
                paint3 = fillPaint;
                paint4 = fillPaint;
                break;
            }
        }

        // Slots start at 0, w/4, w/2 and 3w/4 using integer division, and each ends segmentGap
        // short of the next start. With width 400 and gap 3 the rectangles span x 0–97, 100–197,
        // 200–297 and 300–397, each at full height.
        canvas.drawRect(0, 0, viewWidth /4 - segmentGap, viewHeight, paint1);
        canvas.drawRect(viewWidth /4, 0, viewWidth /2 - segmentGap, viewHeight, paint2);
        canvas.drawRect(viewWidth /2, 0, viewWidth *3/4 - segmentGap, viewHeight, paint3);
        canvas.drawRect(viewWidth *3/4, 0, viewWidth - segmentGap, viewHeight, paint4);
    }

    /**
     * Repeating the current level is ignored, so it causes no redraw.
     */
    public void setStrength(StrengthLevel level ){
        if(this.strength != level){
            this.strength = level;
            invalidate();
        }
    }
}
