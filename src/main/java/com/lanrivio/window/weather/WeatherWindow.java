/*
 * Builds a weather panel of one icon and up to eight text slots and keeps it refreshed from server
 * data. The constructor reports the configured city id at once and starts a countdown. On expiry,
 * onTimeOver reports again and rearms it every updateTime minutes, or every 10 when that is not
 * positive. Data arriving through updateData is stored in the parameter object and signalled to a
 * Handler, which redraws through showWeather on the thread that built the window. getView must run
 * before showWeather can fill anything, since it creates the icon and text views.
 */
package com.lanrivio.window.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.program.SubItemStyle;
import com.lanrivio.entity.sdkxml.program.WeatherData;
import com.lanrivio.entity.sdkxml.program.WeatherParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.ExternalDataListener;
import com.lanrivio.window.view.ProgramLayout;

/**
 * 天气窗口
 * 
 *
 */
public class WeatherWindow extends BaseWindow implements TimeOverListener, ExternalDataListener{
	private final static Logger logger = Logger.getLogger("WeatherWindow", "WINDOW");
	
	private WeatherIcon icon;
	/**
	 * Text slots 0 to 7 match style items 1 to 8; a slot stays null when its item is disabled or
	 * absent, and setItemText then skips it.
	 */
	private WeatherText[] texts = new WeatherText[8];
	private Handler handler;
	private WeatherParam param;
	private String cityId;
	private CountdownTimer timer;
	
	public WeatherWindow(ProgramLayout layout, Windows window) {
		super(layout, window);
		this.handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Reads the latest stored data, not the message, so only the newest update is
				// drawn.
				showWeather(param.getWeatherData());
			}
		};
		param = window.getWeatherParams();
		cityId = param.getCityId();
		this.timer = new CountdownTimer();
		timer.setListener(this);
		WeatherCommand.reportWeather(cityId);
		// The interval is multiplied by 60 before starting the timer; a setting of 0 becomes 10,
		// giving 600.
		int count = param.getUpdateTime();
		if(count<=0){
			count = 10;//默认10分钟更新一次
		}
		timer.startTimer(60*count);
	}
	
	@Override
	public View getView(Context context) {
		FrameLayout.LayoutParams vlp;
		FrameLayout layout = new FrameLayout(context);
		//显示背景图片
		if(checkFile(param.getMaterial())){
			layout.setBackground(getImageDrawable(param.getMaterial().getPath()));
		}
		SubItemStyle[] parames = param.getParames();
		// Style item 0 becomes the icon, and each item i above 0 fills text slot i-1.
		for(int i=0;i<parames.length;i++){
			if(!parames[i].isEnabled())continue;
			View current;
			if(i==0){
				//创建天气图标
				current = icon = new WeatherIcon(context, parames[0]);
			}else{
				//创建天气条目文本
				current = texts[i-1] = new WeatherText(context, parames[i]);
			}
			//设置位置
			vlp = new FrameLayout.LayoutParams(parames[i].getPosition().getWidth(),
					parames[i].getPosition().getHeight());
			// Items 3 and 4 are widened 2.5 times, item 5 by 1.25 and item 6 by 4, truncated to
			// int; a width of 100 becomes 250, 125 or 400.
			if(i==3){
				vlp = new FrameLayout.LayoutParams((int)(parames[i].getPosition().getWidth() * 2.5f),
						parames[i].getPosition().getHeight());
			}
			if(i==4){
				vlp = new FrameLayout.LayoutParams((int)(parames[i].getPosition().getWidth() * 2.5f),
						parames[i].getPosition().getHeight());
			}
			if(i==5){
				vlp = new FrameLayout.LayoutParams((int)(parames[i].getPosition().getWidth() * 1.25f),
						parames[i].getPosition().getHeight());
			}
			if(i==6){
				vlp = new FrameLayout.LayoutParams(
						parames[i].getPosition().getWidth() * 4,
						parames[i].getPosition().getHeight());
			}
			vlp.leftMargin = parames[i].getPosition().getPositionX();
			vlp.topMargin = parames[i].getPosition().getPositionY();
			layout.addView(current, vlp);
		}
		// Slot 6 shows the no-data text until showWeather replaces it with the update interval.
		setItemText(6, context.getString(R.string.weather_update_no_data));
		return layout;
	}

	@Override
	public void start() {
		showWeather(param.getWeatherData());
	}

	/**
	 * 显示天气信息
	 */
	private void showWeather(WeatherData data){
		if(data==null||data.isEmpty())return;
		
		logger.i("cityid="+data.getCityLocation()+", city="+cityId);
		// Data for another city is ignored: the location must end with the configured city id.
		if(!data.getCityLocation().endsWith(cityId))return;
		
		if(data.isNoData()){
			setItemText(6, getContext().getString(R.string.weather_update_no_data));
			logger.i("cityid="+data.getCityLocation()+" no data");
			return;
		}
		
		if(icon!=null){
			icon.showIcon(data.getIconName());
		}
		setItemText(0, data.getDate());//日期
		setItemText(1, data.getTemperature());
		setItemText(2, data.getWeatherContext());
		setItemText(3, data.getCityName());
		// Humidity is written only when present; otherwise slot 4 keeps its earlier text.
		if(data.getHumidity()!=null){
			setItemText(4, getContext().getString(R.string.weather_sd_title)+data.getHumidity());
		}
		setItemText(5, data.getAirQuality());
		//设置更新时间
		setItemText(6, getContext().getString(R.string.weather_update_time, param.getUpdateTime()+""));
		setItemText(7, data.getWind());
	}
	
	private void setItemText(int index, String text){
		if(texts[index]!=null){
			texts[index].setText(text);
		}
	}
	
	@Override
	public void onWinStop() {
		super.onWinStop();
		// With the handler gone, updateData drops later data; the countdown keeps running until
		// onWinDestroy.
		if(handler!=null){
			handler.removeMessages(1);
			handler=null;
		}
	}
	
	@Override
	public void onWinDestroy() {
		super.onWinDestroy();
		// Detaches the listener so onTimeOver is no longer called, then cancels the countdown.
		timer.setListener(null);
		timer.cancel();
	}
	
	@Override
	public void updateData(ExternalData data) {
		// Data is dropped after onWinStop, and non-weather data is ignored as well.
		if(handler==null)return;
		if(data instanceof WeatherData){
			param.setWeatherData((WeatherData) data);
			handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public boolean isPlayingMaterial(MaterialEvent materialEvent) {
		return isSameMaterial(param.getMaterial(), materialEvent);
	}
	
	@Override
	public boolean replaceMaterial(MaterialEvent materailEvent) {
		Material material = param.getMaterial();
		// Reloads the background only when the event names this window's material. It returns true
		// on a match even if the file check fails and the background stays as it was.
		if(isSameMaterial(material, materailEvent)){
			if(checkFile(material)){
				getRootView().setBackground(getImageDrawable(material.getPath()));
			}
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 定时上报天气，请求服务器返回天气数据
	 */
	@Override
	public void onTimeOver() {
		WeatherCommand.reportWeather(cityId);
		scheduleUpdate();
	}

	/**
	 * Reuses the timer, creating one only if none exists, and rearms it with the same minute rule
	 * as the constructor.
	 */
	private void scheduleUpdate(){
		if(timer==null){
			this.timer = new CountdownTimer();
			timer.setListener(this);
		}
		int count = param.getUpdateTime();
		if(count<=0){
			count = 10;//默认10分钟更新一次
		}
		timer.startTimer(60*count);
	}
}
