/*
 * XStream model for a ConfigXML element carrying a single ConfigXML string; it is used as the
 * ConfigXML field of RequestParams.
 */
package com.qualarex.communication.ehome.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 *
 * 类描述：
 *      ConfigXML配置
 *
 * @see  RequestParams.java
 * <ul>
 *     Model For ConfigXML
 * </ul>
 */
@XStreamAlias("ConfigXML")
public class RequestConfigXML {

    private String ConfigXML;

    public String getConfigXML() {
        return this.ConfigXML;
    }

    public void setConfigXML(String ConfigXML) {
        this.ConfigXML = ConfigXML;
    }

    @Override
    public String toString() {
        return "RequestParams{" +
                ", ConfigXML='" + ConfigXML +
                '\'' +
                '}';
    }
}
