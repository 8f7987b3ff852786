/*
 * Holds the fields of a PPVSPMessage request. They are filled either by XStream through the
 * aliases or by the BaseHandler callback characters, which copies each element's text by tag name
 * using the private name constants. method, ConfigCmd and ConfigXML are marked XStreamOmitField,
 * so XStream skips them and only characters or the setters fill them. Params is filled only by
 * XStream or setParams, never by characters.
 */
package com.qualarex.communication.ehome.bean;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * <p>
 *
 * Model for xml content
 *
 * <p/>
 */

@XStreamAlias("PPVSPMessage")
public class PostXmlRequest extends BaseHandler{

    /*Definition of "CommandType"*/
    private final static String CMD_TYPE = "CommandType";

    // 请求方法
    @XStreamOmitField
    private String method = "GET";

    private String CommandType;

    public String getMethod() {
        return this.method;
    }

    /**
     * Defaults to GET and is kept out of XML in both directions.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /*Definition of "Command"*/
    private final static String CMD = "Command";

    private RequestParams Params;

    public RequestParams getParams() {
        return this.Params;
    }

    public void setParams(RequestParams Params) {
        this.Params = Params;
    }

    private String Command;

    /*Definition of "ConfigCmd"*/
    private final static String CONFIG_CMD = "ConfigCmd";

    @XStreamOmitField
    private String ConfigCmd;

    /*Definition of "Sequence"*/
    private final static String SEQUENCE = "Sequence";

    private String Sequence;

    /*Definition of "ConfigXML"*/
    private final static String CONFIG_XML = "ConfigXML";

    @XStreamOmitField
    private String ConfigXML;

    public String getCommandType() {
        return this.CommandType;
    }

    public void setCommandType(String CommandType) {
        this.CommandType = CommandType;
    }

    public String getCommand() {
        return this.Command;
    }

    public void setCommand(String Command) {
        this.Command = Command;
    }

    public String getConfigCmd() {
        return this.ConfigCmd;
    }

    public void setConfigCmd(String ConfigCmd) {
        this.ConfigCmd = ConfigCmd;
    }

    public String getSequence() {
        return this.Sequence;
    }

    public void setSequence(String Sequence) {
        this.Sequence = Sequence;
    }

    public String getConfigXML() {
        return this.ConfigXML;
    }

    public void setConfigXML(String ConfigXML) {
        this.ConfigXML = ConfigXML;
    }

    /*Definition of "Version"*/
    private final static String VERSION="Version";

    private String Version;

    /**
     * Supplies the Version tag text to BaseHandler. It is null until that tag is parsed or
     * setVersion is called.
     */
    @Override
    public String getVersion() {
        return this.Version;
    }


    public void setVersion(String Version) {
        this.Version = Version;
    }

    /**
     * Matches the tag name exactly and case-sensitively. Tags not listed are ignored, and a tag
     * seen twice keeps the later value. For example, name "Sequence" with value "7" sets Sequence
     * to "7", while "sequence" changes nothing.
     */
    @Override
    public void characters(String uri, String name, String value) {
        if (CMD_TYPE.equals(name)) {
            CommandType = value;
        } else if (CMD.equals(name)) {
            Command = value;
        } else if (CONFIG_CMD.equals(name)) {
            ConfigCmd = value;
        } else if (SEQUENCE.equals(name)) {
            Sequence = value;
        } else if (CONFIG_XML.equals(name)) {
            ConfigXML = value;
        } else if (VERSION.equals(name)) {
            Version = value;
        }
    }

    /**
     * Leaves out method, Version and Params.
     */
    @Override
    public String toString() {
        return "PostXmlRequest{" + "CommandType='" + CommandType
                + '\'' + ", Command='" + Command + '\'' + ", ConfigCmd='"
                + ConfigCmd + '\'' + ", Sequence='" + Sequence + '\''
                + ", ConfigXML='" + ConfigXML + '\'' + '}';
    }
}
