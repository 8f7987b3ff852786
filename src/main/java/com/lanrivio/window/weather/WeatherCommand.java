/*
 * Packs a weather command's numeric type and info string into a protocol send buffer. A static
 * helper separately asks the server for fresh weather by posting the given city id as a
 * weather-report event.
 */
package com.lanrivio.window.weather;

import com.melrovo.log.Logger;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.protocol.CommandHead;
import com.qualarex.communication.CommunicateService;

/**
 * 处理天气命令
 * 
 *
 */
public class WeatherCommand extends CommandHead{
	private final static Logger logger = Logger.getLogger("WeatherCommand", "EHOME");
	protected WeatherCommand(){
		super(0);
	}
	
	private int type;
	private String info;
	
	public String getInfo() {
		return info;
	}	

	public int getType() {
		return type;
	}
	
	@Override
	public String toString() {
		super.toString();
		return "WeatherInfo["+Integer.toHexString(getCommand())+","+getType()+","+getInfo()+"]";
	}
	
	@Override
	public byte[] getCommandData() {
		byte[] data = createHead(120);
		// The type fills the 4 bytes at offsets 20 to 23, so the info string starts at offset 24
		// of the 120-byte buffer.
		intToSendBuffer(data, getType(), 20, 4);
		stringToSendBuffer(data, getInfo(), 24);
		return data;
	}
	
	/**
	 * 上报天气信息，请求获取更新
	 */
	public static void reportWeather(String cityId){
		logger.i("update weather="+cityId);
		// A null or empty city id is logged and dropped, so no event reaches the server.
		if(cityId==null||cityId.length()==0){
			logger.i("update weather ="+cityId+" error!");
			return;
		}
		// The city id rides on the event as its object; the communication service sends it on.
		DMBEvent event = new DMBEvent(EventType.EVENT_WEATHER_INFO_REPORT).
				setObj(cityId);
		CommunicateService.getInstance().reportServerData(event);
	}
}
