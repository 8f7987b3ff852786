/*
 * Carries a request result status and renders it as JSON or XML text. createResponseStatus picks
 * the form from format: JSON through fastjson, where the JSONField ordinals fix the key order, or
 * XML through the hand-built toXMLString. errorCode and errorMsg are XStreamOmitField and absent
 * from toXMLString, so they can appear only in the JSON form.
 */
package com.qualarex.communication.ehome.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.hk.dorratro.IsapiConst;
import com.melrovo.log.Logger;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * <p/>
 * 类描述:
 * 数据传送ResponseStatus
 * <p/>
 */
@XStreamAlias("ResponseStatus")
public class ResponseStatus {

    private static final Logger LOGGER = Logger.getLogger("ResponseStatus", "ADAPTER");

    /**
     * The ordinals order the keys as requestURL, statusCode, statusString, subStatusCode,
     * errorCode, errorMsg.
     */
    @JSONField(ordinal = 5)
    @XStreamOmitField
    private int errorCode;

    @JSONField(ordinal = 6)
    @XStreamOmitField
    private String errorMsg;

    @JSONField(ordinal = 1)
    private String requestURL;

    @JSONField(ordinal = 4)
    private String subStatusCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Starts as IsapiConst.ISAPI_Code_OK, with statusString "OK", until a setter changes them.
     */
    @JSONField(ordinal = 2)
    private int statusCode = IsapiConst.ISAPI_Code_OK;

    @JSONField(ordinal = 3)
    private String statusString = "OK";

    /**
     * get requestURL
     *
     * @return requestURL
     */
    public String getRequestURL() {
        return requestURL;
    }

    /**
     * set requestURL
     *
     * @param requestURL requestURL
     */
    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    /**
     * get statusCode
     *
     * @return statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * set statusCode
     *
     * @param statusCode statusCode
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * get statusString
     *
     * @return statusString
     */
    public String getStatusString() {
        return statusString;
    }

    /**
     * set statusString
     *
     * @param statusString statusString
     */
    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    /**
     * get subStatusCode
     *
     * @return subStatusCode
     */
    public String getSubStatusCode() {
        return subStatusCode;
    }

    /**
     * set subStatusCode
     *
     * @param subStatusCode subStatusCode
     */
    public void setSubStatusCode(String subStatusCode) {
        this.subStatusCode = subStatusCode;
    }

    /**
     * With format "json" the output nests this object under one key, giving
     * {"ResponseStatus":{...}}. fastjson leaves out null fields such as an unset requestURL by
     * default. Any other format, including null or "JSON", produces toXMLString. The append is the
     * last step in each try, so an exception is logged and an empty string is returned.
     */
    public String createResponseStatus(String format) {
        StringBuilder xmlBuff = new StringBuilder();
        if ("json".equals(format)) {
            try {
                JSONObject object = new JSONObject();
				object.put("ResponseStatus", this);
                xmlBuff.append(JSON.toJSONString(object));
            } catch (Exception e) {
                LOGGER.e("JSON createResponseStatus:" + e);
            }
        } else {
            try {
                xmlBuff.append(this.toXMLString());
            } catch (Exception e) {
                LOGGER.e("createResponseStatus:" + e);
            }
        }
        return xmlBuff.toString();
    }

    @Override
    public String toString() {
        return "ResponseStatus{" + "requestURL='" + requestURL
				+ '\'' + ", statusCode=" + statusCode + ", statusString='"
				+ statusString + '\'' + ", subStatusCode=" + subStatusCode + '}';
    }

	/**
	 * Builds a ResponseStatus element with version and namespace attributes and four child
	 * elements, each on its own line with a four-space indent. Values go in as given, so a null
	 * requestURL or subStatusCode becomes the text null.
	 */
	public String toXMLString() {
		StringBuilder xmlBuff = new StringBuilder();
		xmlBuff.append("<").append("ResponseStatus")
				.append(" version=\"")
				.append("2.0").append("\" xmlns=\"").append("http://www.std-cgi.org/ver20/XMLSchema")
				.append("\">");
		xmlBuff.append("\n");
		xmlBuff.append("    <requestURL>")
				.append(this.requestURL).append("</requestURL>\n")
				.append("    <statusCode>")
				.append(this.statusCode).append("</statusCode>\n").append("    <statusString>")
				.append(this.statusString).append("</statusString>\n")
				.append("    <subStatusCode>").append(this.subStatusCode).append("</subStatusCode>");
		xmlBuff.append("\n");
		xmlBuff.append("</").append("ResponseStatus").append(">");
		xmlBuff.append("");
		return xmlBuff.toString();
	}
}
