/*
 * Builds the XML reply text for a request. createXmlResponse writes a PPVSPMessage envelope,
 * echoing Version and Sequence from the request and taking Status and Description from this
 * object. It then places the caller's result inside Params through createIsapiResponse and
 * createResponseStatus. The remaining fields and their defaults feed only the getters and
 * toString, not the generated text.
 */
package com.qualarex.communication.ehome.bean;

import com.melrovo.log.Logger;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p/>
 * <p>
 * 类描述：服务器请求的返回XML
 * <p/>
 */
public class PostXmlResponse {

    /**
     * Used only by createResponseStatus to record exceptions.
     */
    private static final Logger LOGGER = Logger.getLogger("PostXmlResponse", "EHOME");

    @XStreamAlias("Params")
    private Params Params;

    private String Version = "2.4";

    private String Sequence = "1024";

    private String CommandType = "RESPONSE";

    private String WhichCommand = "TRANSCONFIG";

    private String Status = "200";

    private String Description = "OK";

    public String getVersion() {
        return this.Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getSequence() {
        return this.Sequence;
    }

    public void setSequence(String Sequence) {
        this.Sequence = Sequence;
    }

    public String getCommandType() {
        return this.CommandType;
    }

    public void setCommandType(String CommandType) {
        this.CommandType = CommandType;
    }

    public String getWhichCommand() {
        return this.WhichCommand;
    }

    public void setWhichCommand(String WhichCommand) {
        this.WhichCommand = WhichCommand;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public Params getmParams() {
        return this.Params;
    }

    public void setmParams(Params Params) {
        this.Params = Params;
    }

    /**
     * resJson goes through createIsapiResponse with isIsapi true, so with format "json" it lands
     * inside a CDATA section and with any other format it is inserted as given. A null from
     * request.getVersion or getSequence is written as the text null, since StringBuilder appends
     * null that way.
     */
    public String createXmlResponse(PostXmlRequest request, String resJson, String format) {
        StringBuilder xmlBuff = new StringBuilder();
        xmlBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xmlBuff.append("<");
        xmlBuff.append("PPVSPMessage>\n");
        xmlBuff.append("<Version>");
        xmlBuff.append(request.getVersion());
        xmlBuff.append("</Version>\n");
        xmlBuff.append("<Sequence>");
        xmlBuff.append(request.getSequence());
        xmlBuff.append("</Sequence>\n");
        xmlBuff.append("<CommandType>");
        // Literal values are written here, so the CommandType and WhichCommand fields and their
        // setters do not affect this output.
        xmlBuff.append("RESPONSE");
        xmlBuff.append("</CommandType>\n");
        xmlBuff.append("<WhichCommand>");
        xmlBuff.append("TRANSCONFIG");
        xmlBuff.append("</WhichCommand>\n");
        xmlBuff.append("<Status>");
        xmlBuff.append(getStatus());
        xmlBuff.append("</Status>\n");
        xmlBuff.append("<Description>");
        xmlBuff.append(getDescription());
        xmlBuff.append("</Description>\n");
        xmlBuff.append("<Params>");
        xmlBuff.append("\n");
        xmlBuff.append(createIsapiResponse(resJson, format, true));
        xmlBuff.append("\n");
        xmlBuff.append("</Params>\n");
        xmlBuff.append("</PPVSPMessage>\n");
        return xmlBuff.toString();
    }

    /**
     * Adds nothing beyond createResponseStatus; appending the empty string leaves the builder
     * unchanged.
     */
    public String createIsapiResponse(String result, String format, boolean isIsapi) {
        StringBuilder xmlBuff = new StringBuilder();
        xmlBuff.append("");
        xmlBuff.append(createResponseStatus(result, format, isIsapi));
        return xmlBuff.toString();
    }

    /**
     * Only format "json" together with isIsapi true wraps the result; for example, result {"a":1}
     * becomes <![CDATA[{"a":1}]]>. The comparison is case-sensitive, so "JSON" or a null format
     * takes the plain branch, as does "json" with isIsapi false. A null result becomes the text
     * null.
     */
    private String createResponseStatus(String result, String format, boolean isIsapi){

        StringBuilder xmlBuff = new StringBuilder();
        if("json".equals(format)){
            if (isIsapi) {
                xmlBuff.append("<![CDATA[");
                try {
                    xmlBuff.append(result);
                } catch (Exception e) {
                    LOGGER.e("JSON createResponseStatus:" + e);
                }
                xmlBuff.append("]]>");
            } else {
                try {
                    xmlBuff.append(result);
                } catch (Exception e) {
                    LOGGER.e("JSON createResponseStatus:" + e);
                }
            }
        } else {
            try {
                xmlBuff.append(result);
            } catch (Exception e) {
                LOGGER.e("createResponseStatus:" + e);
            }
        }
        return xmlBuff.toString();
    }

    @Override
    public String toString() {
        return "PostXmlResponse{" +
                "Version='" + this.Version + '\'' +
                ", Sequence='" + this.Sequence + '\'' +
                ", CommandType='" + this.CommandType + '\'' +
                ", WhichCommand='" + this.WhichCommand + '\'' +
                ", Status='" + this.Status + '\'' +
                ", Description='" + this.Description + '\'' +
                ", Params=" + this.Params +
                '}';
    }
}
