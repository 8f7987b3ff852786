package com.qualarex.communication.cmddata;

/**
 * Weather pushed by the platform (command 97): the city and its weather as JSON text.
 */
public class CmdWeather extends CmdData {
    private String city;
    private String weather;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    @Override
    public String toString() {
        return "CmdWeather{" + super.toString() + "city = " + city + ",weather = " + weather + "}";
    }
}
