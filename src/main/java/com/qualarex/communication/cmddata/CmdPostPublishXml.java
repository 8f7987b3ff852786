/*
 * Holds the parameters of a schedule publish that needs an XML file downloaded: server address and
 * port, terminal ID, XML sequence number, split size fields, schedule type, effective time and
 * storage ID. A caller feeds the embedded handler from getXmlHandler with parsed element values.
 * Its elementValue callback writes serverIP, serverPort, terminalID, xmlSeq and storageId straight
 * into this object's fields; the other fields are filled only through setters. The handler is
 * bound to this instance, so parsing a second document through it overwrites the values from the
 * first. toString gathers the fields into one line for logging.
 */
package com.qualarex.communication.cmddata;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.galneno.bean.UpdataType;

/**
 * post schedule，需要下载xml文件的任务
 *
 *
 */
public class CmdPostPublishXml extends CmdData
{
    private final Logger LOGGER = Logger.getLogger(CmdPostPublishXml.class.getSimpleName(), "EHOME");

    private String serverIP;

    private int serverPort;

    private int terminalID;

    private int xmlUniqueSeq;

    /**
     * High part of the XML size, paired with xmlSizeL below; the XML handler fills neither half,
     * so both stay 0 until their setters are called.
     */
    private int xmlSizeH;

    private int xmlSizeL;

    private String scheduleType;

    private String effectiveTime;

    private String storageId;

    /**
     * Terminal-control command attached to this publish; this class only stores and returns it.
     */
    private CmdTerminalControl cmdInsertTallVersion;

    // 下载文件试图
    private UpdataType updataType = UpdataType.UPDATE_TYPE_UPDATE_XML_FILE;

    public CmdTerminalControl getCmdInsertTallVersion()
    {
        return cmdInsertTallVersion;
    }

    public void setCmdInsertTallVersion(CmdTerminalControl cmdInsertTallVersion)
    {
        this.cmdInsertTallVersion = cmdInsertTallVersion;
    }

    public UpdataType getUpdataType()
    {
        return updataType;
    }

    public void setUpdataType(UpdataType updataType)
    {
        this.updataType = updataType;
    }

    public String getServerIP()
    {
        return serverIP;
    }

    public int getServerPort()
    {
        return serverPort;
    }

    public int getTerminalID()
    {
        return terminalID;
    }

    public int getXmlUniqueSeq()
    {
        return xmlUniqueSeq;
    }

    public int getXmlSizeH()
    {
        return xmlSizeH;
    }

    public int getXmlSizeL()
    {
        return xmlSizeL;
    }

    public String getStorageId()
    {
        return storageId;
    }

    public void setServerIP(String serverIP)
    {
        this.serverIP = serverIP;
    }

    public void setServerPort(int serverPort)
    {
        this.serverPort = serverPort;
    }

    public void setTerminalID(int terminalID)
    {
        this.terminalID = terminalID;
    }

    public void setXmlUniqueSeq(int xmlUniqueSeq)
    {
        this.xmlUniqueSeq = xmlUniqueSeq;
    }

    public void setXmlSizeH(int xmlSizeH)
    {
        this.xmlSizeH = xmlSizeH;
    }

    public void setXmlSizeL(int xmlSizeL)
    {
        this.xmlSizeL = xmlSizeL;
    }

    public void setStorageId(String storageId)
    {
        this.storageId = storageId;
    }

    public String getScheduleType()
    {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType)
    {
        this.scheduleType = scheduleType;
    }

    public String getEffectiveTime()
    {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime)
    {
        this.effectiveTime = effectiveTime;
    }

    /**
     * Anonymous handler bound to this instance: for each recognised element name it stores the
     * value in the matching field of the enclosing object.
     */
    private BaseHandler xmlHandler = new BaseHandler()
    {

        @Override
        protected XmlHandlerCallback createElement(String name)
        {
            // Adds no child handlers of its own, so every nested element gets the default
            // BaseHandler behaviour.
            return super.createElement(name);
        }

        @Override
        public void elementValue(String elementPath, String name, String value)
        {
            // Matches on the element name only, not on elementPath, so a same-named element
            // anywhere in the document overwrites the field and the last occurrence wins.
            if ("serverIP".equals(name))
            {
                serverIP = value;
            }
            else
            {
                if ("serverPort".equals(name))
                {
                    // Numeric fields are converted with BaseHandler.getInt, so that method decides
                    // the result for blank or non-numeric text.
                    serverPort = getInt(value);
                }
                else
                {
                    if ("terminalID".equals(name))
                    {
                        terminalID = getInt(value);
                    }
                    else
                    {
                        // The element is named xmlSeq in the XML but is stored in xmlUniqueSeq.
                        if ("xmlSeq".equals(name))
                        {
                            xmlUniqueSeq = getInt(value);
                        }
                        else
                        {
                            if ("storageId".equals(name))
                            {
                                storageId = value;
                            }
                        }
                    }
                }
            }
            // Base handling runs after the field capture for every element, matched or not, so
            // BaseHandler still receives each value.
            super.elementValue(elementPath, name, value);
        }

    };

    public BaseHandler getXmlHandler()
    {
        return xmlHandler;
    }

    @Override
    public String toString()
    {
        // Appends the parent's text and then each field, leaving out effectiveTime, updataType and
        // cmdInsertTallVersion.
        final StringBuilder sb = new StringBuilder(100);
        sb.append("CmdPostPublishXml{");
        sb.append(super.toString());
        sb.append("serverIP = ").append(serverIP).append(",");
        sb.append("serverPort = ").append(serverPort).append(",");
        sb.append("terminalID = ").append(terminalID).append(",");
        sb.append("xmlUniqueSeq = ").append(xmlUniqueSeq).append(",");
        sb.append("xmlSizeH = ").append(xmlSizeH).append(",");
        sb.append("xmlSizeL = ").append(xmlSizeL).append(",");
        sb.append("scheduleType = ").append(scheduleType).append(",");
        sb.append("storageId = ").append(storageId).append(",");
        sb.append("}");
        return sb.toString();
    }
}
