/*
 * Adds to the base report one nested object holding only a city code, which fastjson writes last
 * through ordinal 13.
 */
package com.qualarex.communication.cmddata;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The terminal's request for the weather of a city, sent up as a binary alarm; the platform
 * answers with command 97.
 */
public class WeatherInfoReport extends IsapiReport {
    /**
     * The JSON key is "WeatheInfo", spelled as written here, and renaming the Java field would not
     * change it.
     */
    @JSONField(name = "WeatheInfo", ordinal = 13)
    private WeatheInfo weatheInfo;

    public WeatheInfo getWeatheInfo() {
        return weatheInfo;
    }

    public void setWeatheInfo(WeatheInfo weatheInfo) {
        this.weatheInfo = weatheInfo;
    }

    @Override
    public String toString() {
        return "WeatherInfoReport{" + super.toString() + "weatheInfo=" + weatheInfo + '}';
    }

    public static class WeatheInfo {
        @JSONField(name = "cityCode", ordinal = 1)
        private String cityCode;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        @Override
        public String toString() {
            return "WeatheInfo{cityCode=" + cityCode + '}';
        }
    }
}
