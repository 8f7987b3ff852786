/*
 * Converts a weather message into a CmdWeather holding the city and the weather text. Only command
 * type 1 is read; other types give an empty command.
 */
package com.qualarex.communication.ehome.adapter;

import com.melrovo.log.Logger;
import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.WeatherParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdWeather;

public class EhomeWeatherAdapter extends EhomeBaseAdapter {
    private static final String TAG = "EhomeWeatherAdapter";

    /**
     * This logger is per instance, unlike the static loggers of the ISAPI adapters, and it tags
     * output with the EHOME category.
     */
    private final Logger logger = Logger.getLogger(TAG, "EHOME");

    /**
     * 请求报文转换. 将SDK消息报文转换为CmdData
     *
     * @param serverData 转换的请求报文
     * @return 返回转换后的cmddata
     ******************************************************************************/
    @Override
    public CmdData transData(ServerData serverData) {
        CmdWeather cmdWeather = new CmdWeather();

        if (serverData.getCmdType() == 1) {
            // The cast sits inside the type check, so other command types need not be
            // WeatherParam. Both values are logged after they are copied.
            WeatherParam weatherParam = (WeatherParam) serverData;
            cmdWeather.setCity(weatherParam.getCity());
            cmdWeather.setWeather(weatherParam.getWeather());

            logger.i("weather:" + weatherParam.getWeather());
            logger.i("City:" + weatherParam.getCity());
        }

        return cmdWeather;
    }

    /**
     * 响应报文转换.将CmdData转换为SDK封装的报文.
     *
     * @param cmdData    转换的cmd
     * @param serverData 待转换的响应请求
     ******************************************************************************/
    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }
}
