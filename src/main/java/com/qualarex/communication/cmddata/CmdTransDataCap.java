/*
 * Holds material and destination values for a pass-through request and writes them as XML through
 * an embedded BaseParam whose appendXML emits SAX events. XStream annotations name the element
 * TransData and mark version, xmlns and both option strings as attributes. The setters must run
 * before appendXML, because the handler reads the fields only when it runs.
 */
package com.qualarex.communication.cmddata;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.BaseParam;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

@XStreamAlias("TransData")
public class CmdTransDataCap extends CmdData {

    private String materialNo;
    private String materialName;
    private String destType;
    private String dataType;
    Logger LOGGER = Logger.getLogger("TransData", "EHOME");

    @XStreamAsAttribute
    private String version = "2.0";
    @XStreamAsAttribute
    private String xmlns = "http://www.isapi.org/ver20/XMLSchema";
    @XStreamAsAttribute
    private String destTypeOpt = "byTerminal";
    @XStreamAsAttribute
    private String dataTypeOpt = "data";

    /**
     * Anonymous handler bound to this instance, so it reads the current field values at call time.
     */
    private BaseParam xmlHandler = new BaseParam() {

        @Override
        public void appendXML(TransformerHandler hd, String tag) throws SAXException {
            String ttag = "";
            AttributesImpl atts = new AttributesImpl();
            addAttribute(atts, "version", version);
            addAttribute(atts, "xmlns", xmlns);
            // The caller's tag names the outer element, which carries version and xmlns. Each
            // child is written inside it and it is closed last, which keeps the XML nested.
            hd.startElement("", "", tag, atts);
            ttag = "materialNo";
            atts = new AttributesImpl();
            hd.startElement("", "", ttag, atts);
            // materialNo and destType must be non-null here, since toCharArray on a null field
            // throws NullPointerException.
            hd.characters(materialNo.toCharArray(), 0, materialNo.toCharArray().length);
            hd.endElement("", "", ttag);
            ttag = "destType";
            atts = new AttributesImpl();
            // The attribute is named byTerminal and holds destTypeOpt, which defaults to
            // byTerminal unless setDestTypeOpt changed it.
            addAttribute(atts, "byTerminal", destTypeOpt);
            hd.startElement("", "", ttag, atts);
            hd.characters(destType.toCharArray(), 0, destType.toCharArray().length);
            hd.endElement("", "", ttag);
            // When dataType is null the whole dataType element, with its attribute, is left out.
            if (dataType != null) {
                LOGGER.d("set dataType ");
                ttag = "dataType";
                atts = new AttributesImpl();
                addAttribute(atts, "byTerminal", dataTypeOpt);
                hd.startElement("", "", ttag, atts);
                hd.characters(dataType.toCharArray(), 0, dataType.toCharArray().length);
                hd.endElement("", "", ttag);
            }
            hd.endElement("", "", tag);
        }
    };

    public BaseParam getXmlHandler() {
        return xmlHandler;
    }

    public void setMaterialNo(String materialNo) {
        this.materialNo = materialNo;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public void setDestTypeOpt(String destTypeOpt) {
        this.destTypeOpt = destTypeOpt;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDataTypeOpt(String dataTypeOpt) {
        this.dataTypeOpt = dataTypeOpt;
    }
}
