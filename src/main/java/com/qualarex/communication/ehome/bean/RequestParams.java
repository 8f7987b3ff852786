/*
 * XStream model for the Params element of a request. It holds a ConfigCmd string and a nested
 * RequestConfigXML, plus an object string kept out of XML.
 */
package com.qualarex.communication.ehome.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 *
 * 类描述：
 *      请求XML保存的参数
 *
 * @see  PostXmlRequest.java
 * <ul>
 *     Model For Params
 * </ul>
 */
@XStreamAlias("Params")
public class RequestParams {

    // ConfigCmd
    private String ConfigCmd;
    // ConfigXML
    private RequestConfigXML ConfigXML;
    /**
     * XStreamOmitField keeps this out of both reading and writing XML, so only setRetObj sets it
     * and only getObject reads it.
     */
    @XStreamOmitField
    private String object;

	public String getObject() {
		return this.object;
	}
	
	public void setRetObj(String object) {
		this.object = object;
	}
    public String getConfigCmd() {
        return this.ConfigCmd;
    }

    public void setConfigCmd(String ConfigCmd) {
        this.ConfigCmd = ConfigCmd;
    }

    public RequestConfigXML getConfigXML() {
        return this.ConfigXML;
    }

    /**
     * Holds the nested object itself; toString prints it through RequestConfigXML.toString.
     */
    public void setConfigXML(RequestConfigXML ConfigXML) {
        this.ConfigXML = ConfigXML;
    }

    @Override
    public String toString() {
        // Concatenates ConfigXML directly, so a null ConfigXML is printed as "null".
        return "RequestParams{" +
                "ConfigCmd='" + ConfigCmd +
                '\'' +
                ", ConfigXML='" + ConfigXML +
                '\'' +
                '}';
    }
}
