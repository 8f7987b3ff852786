/*
 * A single-line text view for one weather field, styled at creation with the font color and size
 * of its style item.
 */
package com.lanrivio.window.weather;

import android.content.Context;

import com.lanrivio.entity.sdkxml.program.SubItemStyle;
import com.lanrivio.window.view.OneLineTextView;

/**
 * 显示天气文本
 * 
 *
 */
public class WeatherText extends OneLineTextView{

	public WeatherText(Context context, SubItemStyle sub) {
		super(context);
		initPaint(sub.getFontColor(), sub.getFontSize());
	}

}
