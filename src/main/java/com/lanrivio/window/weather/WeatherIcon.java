/*
 * Shows a weather icon chosen by a string code. showIcon looks up a drawable for the code and sets
 * it as the view background. When the lookup returns no positive resource id, the current
 * background is left unchanged.
 */
package com.lanrivio.window.weather;

import android.content.Context;
import android.widget.ImageView;

import com.lanrivio.activity.R;
import com.lanrivio.entity.sdkxml.program.SubItemStyle;

/**
 * 显示天气图标
 * 
 *
 */
public class WeatherIcon extends ImageView{
	
	public WeatherIcon(Context context, SubItemStyle sub) {
		super(context);
	}
	
	public void showIcon(String type){
		int res = iconResource(type);
		// Only a null code yields -1, so this guard skips null alone; every non-null code maps to
		// some drawable.
		if(res<=0)return;
		setBackgroundResource(res);
	}
	
	/**
	 * Codes match by exact string equality, so "1" and "01" are different codes. Codes 00 to 31,
	 * 53, 301 and 302 each have their own drawable. The code 99 and any other non-null string fall
	 * back to d_undefined, and null returns -1.
	 */
	private int iconResource(String name){
		if(name==null)return -1;
		if("00".equals(name)){
			return R.drawable.d_00;
		}else if("01".equals(name)){
			return R.drawable.d_01;
		}else if("02".equals(name)){
			return R.drawable.d_02;
		}else if("03".equals(name)){
			return R.drawable.d_03;
		}else if("04".equals(name)){
			return R.drawable.d_04;
		}else if("05".equals(name)){
			return R.drawable.d_05;
		}else if("06".equals(name)){
			return R.drawable.d_06;
		}else if("07".equals(name)){
			return R.drawable.d_07;
		}else if("08".equals(name)){
			return R.drawable.d_08;
		}else if("09".equals(name)){
			return R.drawable.d_09;
		}else if("10".equals(name)){
			return R.drawable.d_10;
		}else if("11".equals(name)){
			return R.drawable.d_11;
		}else if("12".equals(name)){
			return R.drawable.d_12;
		}else if("13".equals(name)){
			return R.drawable.d_13;
		}else if("14".equals(name)){
			return R.drawable.d_14;
		}else if("15".equals(name)){
			return R.drawable.d_15;
		}else if("16".equals(name)){
			return R.drawable.d_16;
		}else if("17".equals(name)){
			return R.drawable.d_17;
		}else if("18".equals(name)){
			return R.drawable.d_18;
		}else if("19".equals(name)){
			return R.drawable.d_19;
		}else if("20".equals(name)){
			return R.drawable.d_20;
		}else if("21".equals(name)){
			return R.drawable.d_21;
		}else if("22".equals(name)){
			return R.drawable.d_22;
		}else if("23".equals(name)){
			return R.drawable.d_23;
		}else if("24".equals(name)){
			return R.drawable.d_24;
		}else if("25".equals(name)){
			return R.drawable.d_25;
		}else if("26".equals(name)){
			return R.drawable.d_26;
		}else if("27".equals(name)){
			return R.drawable.d_27;
		}else if("28".equals(name)){
			return R.drawable.d_28;
		}else if("29".equals(name)){
			return R.drawable.d_29;
		}else if("30".equals(name)){
			return R.drawable.d_30;
		}else if("31".equals(name)){
			return R.drawable.d_31;
		}else if("53".equals(name)){
			return R.drawable.d_53;
		}else if("301".equals(name)){
			return R.drawable.d_301;
		}else if("302".equals(name)){
			return R.drawable.d_302;
		}else if("99".equals(name)){
			return R.drawable.d_undefined;
		}else {
			return R.drawable.d_undefined;
		}
	}
}
