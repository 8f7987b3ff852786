/*
 * Draws one line of text with its own paint and shrinks the font on each draw until the text fits
 * a set width and height. The owner calls initPaint before the first draw, sets the bounds with
 * setChildWindowWidth and setChildWindowHight, and pushes text through setText. onDraw fills the
 * background color and calls fitTextSize to choose a size and measure the text. It then places the
 * baseline from the measured height, the padding and the stored gravity.
 */
package com.lanrivio.window.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 提供简单的可以根据容器大小进行缩放的
 *
 */
public class CountDownTextView extends TextView {

	// 定义填充空间
	private int horizontalPadding = 0;

	// 文字的实际高度
	private int textHeight;

	// 定义字体大小
	private float fontSize = 30.0f;

	// 定义文字的实际宽度
	private int textWidth;

	// 文字区域开始x起点
	private int startPointX;

	// 文字区域开始y起点
	private int startPointY;

	// 文字区域宽度
	private int childWindowWidth;

	// 文字区域高度
	private int childWindowHight;

	// 背景区域颜色
	private int backColor = 0x00000000;

	// 存储文本 绘制设置
	private TextPaint paint = null;

	// 用于存放文本内容
	private String text = "";

	// 对齐方式
	private int gravity = Gravity.LEFT;

	public CountDownTextView(Context context) {
		super(context);
	}

	public int getStartPointX() {
		return startPointX;
	}

	public void setStartPointX(int startPointX) {
		this.startPointX = startPointX;
	}

	public int getStartPointY() {
		return startPointY;
	}

	public void setStartPointY(int startPointY) {
		this.startPointY = startPointY;
	}

	public int getChildWindowWidth() {
		return childWindowWidth;
	}

	public void setChildWindowWidth(int childWindowWidth) {
		this.childWindowWidth = childWindowWidth;
	}

	public int getChildWindowHight() {
		return childWindowHight;
	}

	public void setChildWindowHight(int childWindowHight) {
		this.childWindowHight = childWindowHight;
	}

	public void setBackColor(int backColor) {
		this.backColor = backColor;
	}

	/**
	 * Until this runs paint is null, and onDraw, fitTextSize and getPaint all use it, so it must
	 * run before the view draws; size is where each draw starts shrinking from.
	 */
	public void initPaint(int color, float size) {
		fontSize = size;
		paint = new TextPaint(); // 初始化设置文本的一些状态
		paint.setColor(color);
		paint.setAntiAlias(true); // 抗锯齿
	}

	@Override
	public TextPaint getPaint() {
		return paint;
	}

	/**
	 * Null becomes empty, so onDraw skips drawing; the string stays in this class and is not
	 * handed to TextView.
	 */
	public void setText(String msg) {
		text = msg;
		if (text == null) {
			text = "";
		}
		this.text = text.trim();
		invalidate();
	}

	public void setHorizontalPadding(int hPadding) {
		horizontalPadding = hPadding;
	}

	@Override
	public void setGravity(int grity) {
		// Only stored for onDraw, which handles RIGHT and CENTER; every other value, START
		// included, draws from the left.
		gravity = grity;
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		int startX; // 绘制起点
		int startY = 0;
		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		if (fontMetricsInt == null) {
			fontMetricsInt = new Paint.FontMetricsInt();
			getPaint().getFontMetricsInt(fontMetricsInt);
		}
		// startY becomes ascent minus top; e.g. top -40 and ascent -35 give 5, so the canvas moves
		// up 5 and drawText adds 5 back.
		startY -= fontMetricsInt.top - fontMetricsInt.ascent;
		canvas.translate(0, -startY); // 原点坐标平移到文字起始位置

		canvas.drawColor(backColor);

		if (text.length() > 0) {
			fitTextSize(fontSize);

			startX = horizontalPadding / 2;
			// Centers the text block and puts the baseline three quarters down it; e.g. height 40,
			// text height 32, padding 0 gives 4 + 24 + 1 = 29.
			startY = (getHeight() - textHeight - horizontalPadding) / 2 + textHeight * 3 / 4 + 1;
			if (gravity == Gravity.RIGHT) {
				startX = getWidth() - textWidth - horizontalPadding / 2;
			} else if (gravity == Gravity.CENTER) {
				startX = ((getWidth() - textWidth - horizontalPadding) / 2 + horizontalPadding / 2);
			}
			canvas.drawText(text, startX, startY - (fontMetricsInt.top - fontMetricsInt.ascent), paint);
		}

		super.onDraw(canvas);
	};

	/**
	 * 逐步减小字号，直到文字宽高不超过文字区域大小
	 *
	 * @param textSize 初始字号
	 */
	private void fitTextSize(float textSize) {

		// Starts again from fontSize on every draw and shrinks by 1 until the text fits
		// childWindowWidth and childWindowHight, or the size reaches 1.
		int availableWidth = this.getWidth() - horizontalPadding;
		// Sizes at zero or below set the paint size and both measurements to 0, so onDraw still
		// gets positions.
		int availableHeight = this.getHeight() - horizontalPadding;

		if (availableWidth <= 0 || availableHeight <= 0) {
			paint.setTextSize(0);
			textWidth = 0;
			textHeight = 0;
			return;
		}

		while (true) {
			paint.setTextSize(textSize);
			// The +1 rounds the width up; the height is the ceiling of descent minus ascent.
			textWidth = (int) paint.measureText(text) + 1;
			Paint.FontMetrics fm = paint.getFontMetrics();
			textHeight = (int) Math.ceil(fm.descent - fm.ascent);
			if ((textWidth <= childWindowWidth && textHeight <= childWindowHight) || textSize <= 1.0f) {
				break;
			}
			textSize -= 1.0f;
		}

	}
}
