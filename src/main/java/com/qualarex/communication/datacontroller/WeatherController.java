/*
 * Forwards weather data from a set request to the program layer. Only the command's city and
 * weather text are copied into a new WeatherData. A get request does nothing.
 */
package com.qualarex.communication.datacontroller;

import com.lanrivio.program.ProgramApi;
import com.lanrivio.entity.sdkxml.program.WeatherData;
import com.qualarex.communication.cmddata.CmdWeather;

/**
 * 天气数据控制器
 */
public class WeatherController extends BaseController<CmdWeather> {
    private static final String TAG = "WeatherController";

    @Override
    public void handleSetData(CmdWeather entity) {
        WeatherData wd = new WeatherData();
        // setCityLocation returns the WeatherData, allowing the chain; only the first weather
        // description field is filled.
        wd.setCityLocation(entity.getCity()).setWeatherDescrible1(entity.getWeather());
        ProgramApi.updateWeather(wd);
    }

    @Override
    public void handleGetData(CmdWeather entity) {
    }

    @Override
    public Class<CmdWeather> bean() {
        return CmdWeather.class;
    }

}
