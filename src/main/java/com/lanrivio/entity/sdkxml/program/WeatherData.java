/*
 * Holds the weather values shown by a weather window, filled by parsing a JSON reply whose nested
 * objects carry the city and the current conditions. A null or empty reply, or a parse failure,
 * sets isNoData. cityLocation is set separately and is what isEmpty and WeatherParam use to match
 * data to a city.
 */
package com.lanrivio.entity.sdkxml.program;

import com.melrovo.log.Logger;
import com.lanrivio.entity.ExternalData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class WeatherData extends ExternalData {

    private static final Logger LOGGER = Logger.getLogger("WeatherData", "PARSER");

    private String cityLocation;
    private String cityName;
    private String date;
    private String humidity;
    private String iconName;
    private String temperature;
    private String weatherContext;
    private String wind;
    private String airQuality; // 空气质量
    /**
     * Reports whether the last setWeatherDescrible1 call got no usable data; it starts false
     * before any call.
     */
    private boolean isNoData = false;

    private static final String dateFormat = "yyyy/MM/dd";

    public WeatherData() {
        super(WEATHER);
    }

    public boolean isNoData() {
        return isNoData;
    }

    /**
     * Judges emptiness by cityLocation only, not by whether any weather fields were parsed.
     */
    public boolean isEmpty() {
        return isEmpty(cityLocation);
    }

    private boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }


    public String getCityLocation() {
        return cityLocation;
    }

    public WeatherData setCityLocation(String cityLocation) {
        this.cityLocation = cityLocation;
        return this;
    }

    public void setWeatherDescrible1(String json) {
        // An empty input sets isNoData and returns without clearing the fields a previous call
        // filled.
        if (isEmpty(json)) {
            isNoData = true;
            return;
        }
        isNoData = false;
        try {
            JSONObject root = new JSONObject(json);
            JSONObject body = root.getJSONObject("showapi_res_body");
            JSONObject cityObject = body.getJSONObject("cityInfo");
            JSONObject now = body.getJSONObject("now");
            JSONObject aqiDetail = now.getJSONObject("aqiDetail");
            cityName = cityObject.getString("c3");
            weatherContext = now.getString("weather");
            // The temperature has a degree Celsius sign appended. Wind power and wind direction
            // are joined with no separator, so "3" and "N" give "3N".
            temperature = now.getString("temperature") + "℃";
            wind = now.getString("wind_power") + now.getString("wind_direction");
            humidity = now.getString("sd");
            iconName = now.getString("weather_code");
            airQuality = aqiDetail.getString("quality");

            // The date is not taken from the reply but is today's local date formatted as
            // year/month/day.
            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            date = format.format(new Date());
        } catch (Exception e) {
            LOGGER.e("setWeatherDescrible1 error:" + e.toString());
            isNoData = true;
            e.printStackTrace();
        }
    }

    public String getCityName() {
        return cityName;
    }

    public String getDate() {
        return date;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getIconName() {
        return iconName;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeatherContext() {
        return weatherContext;
    }

    public String getWind() {
        return wind;
    }

    public String getAirQuality() {
        return airQuality;
    }
}
