/*
 * Draws one trimmed line of text on a solid background color. Before each draw the font size is
 * shrunk step by step until the text fits the view minus the padding. The text is then placed
 * left, right or centered by gravity. initPaint must be called before any text is drawn, because
 * fitTextSize stops without measuring when there is no paint.
 */
package com.lanrivio.window.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import com.melrovo.log.Logger;

public class OneLineTextView extends View {
    private static final Logger logger = Logger.getLogger("OneLineTextView", "WINDOW");

    private int horizontalPadding = 0;
    /**
     * This is the starting size for the shrink loop. initPaint replaces it with the size the
     * caller asks for.
     */
    private float textSize = 100;
    private int backColor = Color.TRANSPARENT;

    private TextPaint paint = null;

    private String text = "";

    private int gravity = Gravity.LEFT;

    private int textWidth;
    private int textHeight;

    public OneLineTextView(Context context){
        super(context);
    }

    public void setBackColor(int color) {
        backColor = color;
    }



    public void initPaint(int color, float textSize){
        this.textSize = textSize;
        paint = new TextPaint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    public TextPaint getPaint(){
        return paint;
    }


    /**
     * 设置显示文字
     *
     * @param txt 文字
     */
    public void setText(String txt) {
        text = txt;

        // 过滤null
        if (text == null) {
            text = "";
        }

        // 首尾去空格
        text = text.trim();

        invalidate();
    }

    /**
     * 设置水平方向边界缩进
     *
     * @param padding 边界缩进
     */
    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
    }


    /**
     * 设置水平方向位置
     *
     * @param gravity 位置
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backColor);
        if (text.length() > 0) {
            fitTextSize(textSize);
            int posHorizontal = horizontalPadding / 2;
            // The text box is centered vertically and the baseline is put at three quarters of the
            // text height. For example, height 100, textHeight 40 and padding 0 give 30 + 30 + 1 =
            // 61.
            int posVertical = (getHeight() - textHeight - horizontalPadding) / 2 + textHeight * 3/4 + 1;

            if (gravity == Gravity.RIGHT) {
                posHorizontal = getWidth() - textWidth - horizontalPadding / 2;
            } else if (gravity == Gravity.CENTER) {
                // For example, width 200, textWidth 80 and padding 20 give 50 + 10 = 60. LEFT
                // gives 10 and RIGHT gives 110.
                posHorizontal = (getWidth() - textWidth - horizontalPadding) / 2 + horizontalPadding / 2;
            }

            canvas.drawText(text, posHorizontal, posVertical, paint);
        }
    }

    /**
     * This runs on every draw. It tries sizes from the given value downward in steps of 1. The
     * padding is taken off both the width and the height, and the method stops at the first size
     * that fits.
     */
    private void fitTextSize(float size) {
        int availableWidth = getWidth() - horizontalPadding;
        int availableHeight = getHeight() - horizontalPadding;

        if (availableWidth > 0 && availableHeight > 0) {
            do {
                if (paint == null) {
                    logger.e("mPaint is  null ");
                    return;
                }

                paint.setTextSize(size);

                textWidth = (int) paint.measureText(text) + 1;
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

                if (textWidth <= availableWidth && textHeight <= availableHeight) {
                    return;
                }
            } while (--size > 1);
        } else {
            paint.setTextSize(0);
            textWidth = 0;
            textHeight = 0;
        }

    }
}
