/*
 * Base class for command messages. It holds metadata that is kept out of XML and JSON output:
 * command id, status, sub-status, source, operation type and the raw source data. It can also hold
 * a bean parser, to which setData and getData delegate. Subclasses add the payload fields that get
 * serialized.
 */
package com.qualarex.communication.cmddata;

import com.alibaba.fastjson.annotation.JSONField;
import com.qualarex.communication.IBeanParser;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class CmdData {
    public static final int CMD_XML = 1;
    public static final int CMD_JSON = 2;

    public static final int OPT_NULL    = 0;
    public static final int OPT_GET     = 1;
    public static final int OPT_SET     = 2;
    public static final int OPT_POST    = 3;
    public static final int OPT_DELETE  = 4;

    /**
     * XStreamOmitField drops each metadata field from XStream output and serialize = false drops
     * it from fastjson output, so the metadata travels beside the payload, not in it. cmdId starts
     * at -1, which a command built without an id keeps.
     */
    @XStreamOmitField
    @JSONField(serialize = false)
    protected int cmdId = -1;
    @XStreamOmitField
    @JSONField(serialize = false)
    protected int cmdStatus = 0;
    @XStreamOmitField
    @JSONField(serialize = false)
    protected int source;
    @XStreamOmitField
    @JSONField(serialize = false)
    protected int optType;
    @XStreamOmitField
    @JSONField(serialize = false)
    protected int subcmdStatus = 0;

    @XStreamOmitField
    @JSONField(serialize = false)
    private Object sourceData;

    public Object getSourceData() {
        return sourceData;
    }

    public void setSourceData(Object sourceData) {
        this.sourceData = sourceData;
    }

    @XStreamOmitField
    private IBeanParser mBeanParser;

    public CmdData(){}

    public void setmBeanParser(IBeanParser mBeanParser) {
        this.mBeanParser = mBeanParser;
    }

    public CmdData(int id){
        this.cmdId = id;
    }
    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setSource(int source){
        this.source = source;
    }
    public int getOptType(){
        return optType;
    }

    /**
     * Returns this so the operation type can be set inline while building a command.
     */
    public CmdData setOptType(int optType){
        this.optType    = optType;
        return this;
    }

    public int getCmdId() {
        return cmdId;
    }

    public int getCmdStatus() {
        return cmdStatus;
    }

    public void setCmdStatus(int cmdStatus) {
        this.cmdStatus = cmdStatus;
    }

    public int getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "(" +
                "cmdId = " + cmdId +
                ", cmdStatus = " + cmdStatus + ")";
    }

    /**
     * The base version yields an empty string.
     */
    public String toXmlString() {
        return "";
    }

    /**
     * s2c get data
     * @return
     */
    public String checkCmdData(){
        // The base check always returns null, and so does checkSendData below.
        return null;
    }

    /**
     * c2s send data
     * @return
     */
    public String checkSendData(){
        return null;
    }

    /**
     * Returns false without parsing when no parser was attached through setmBeanParser.
     */
    public boolean setData(Object object) {
        if(mBeanParser!=null) {
            return mBeanParser.setData(this, object);
        }
        return false;
    }

    /**
     * Null when no parser is attached; otherwise whatever the parser extracts from this command.
     */
    public Object getData() {
        if(mBeanParser!=null) {
            return mBeanParser.getData(this);
        }
        return null;
    }

    public int getSubcmdStatus() {
        return subcmdStatus;
    }

    public void setSubcmdStatus(int subcmdStatus) {
        this.subcmdStatus = subcmdStatus;
    }
}
