/*
 * Base for parameter entities that plug into the XML handler callbacks. startElement routes each
 * child tag to the subclass hook createElement and initializes the returned child from its
 * attributes. appendXML, together with the addElement and addAttribute helpers, lets subclasses
 * write themselves out through a TransformerHandler. save hands the object to XMLHandler and logs
 * the result with the elapsed milliseconds. The parse helpers turn bad text into zero or false
 * instead of throwing.
 */
package com.lanrivio.device.entity;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.util.xml.XMLHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.qualarex.devicesetting.settings.BasicSetting;

import java.io.Serializable;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class BaseParam implements XmlHandlerCallback, Serializable, Cloneable {
    private static final Logger logger = Logger.getLogger(BaseParam.class.getSimpleName(), "SETTING");

    protected static final String BASE_PATH = BasicSetting.getConfigPath();

    protected boolean save(String path, String rootName) {
        long start = System.currentTimeMillis();
        boolean ret = XMLHandler.save(this, path, rootName);
        logger.i("save =" + ret + ", " + (System.currentTimeMillis() - start));
        return ret;
    }

    /**
     * Null and empty count as equal: (null, "") and ("", null) are true, ("a", null) is false; any
     * other pair is compared with String.equals.
     */
    protected boolean isSameString(String param, String me) {
	if (param == null && me == null) {
	    return true;
	}

	if (param == null && me != null && me.length() == 0) {
	    return true;
	}

	if (me == null && param != null && param.length() == 0) {
	    return true;
	}

	if (param == null || me == null) {
	    return false;
	}

	return param.equals(me);
    }

    public void recovery() {
	// nothing need to do
    }

    

    public void clear() {
    }

    @Override
    public void appendXML(TransformerHandler handler, String name) throws SAXException {
    }

    protected void addElement(TransformerHandler handler, String name, AttributesImpl attri) throws SAXException {
	handler.startElement("", "", name, attri);
    }

    protected void addAttribute(AttributesImpl attri, String name, int value) {
	addAttribute(attri, name, value + "");
    }

    protected void addAttribute(AttributesImpl attri, String name, boolean value) {
	addAttribute(attri, name, value + "");
    }

    protected void addAttribute(AttributesImpl attri, String name, long value) {
	addAttribute(attri, name, value + "");
    }

    /**
     * A null value leaves the attribute out entirely instead of writing text.
     */
    protected void addAttribute(AttributesImpl attri, String name, String value) {
	if(value == null) return;
	attri.addAttribute("", "", name, "", value);
    }

    @Override
    public void initAttribute(Attributes attributes) {

    }

    @Override
    public void elementValue(String uri, String localName, String value) {

    }

    protected XmlHandlerCallback createElement(String element) {
	return null;
    }
    
    /**
     * Final so that every subclass parses children the same way; when createElement returns null,
     * initAttribute is not called and null goes back to the handler.
     */
    @Override
    public final XmlHandlerCallback startElement(String qName, String folderPath, Attributes attributes) {
	XmlHandlerCallback callback = createElement(qName);
	if(callback != null){
	    callback.initAttribute(attributes);
	}
	return callback;
    }

    /**
     * Null or non-numeric text such as "12a" gives 0, so a missing value and a real zero look the
     * same.
     */
    protected static int getInt(String value) {
	try {
	    return Integer.valueOf(value);
	} catch (Exception e) {
	    return 0;
	}
    }

    protected static long getLong(String value) {
	try {
	    return Long.valueOf(value);
	} catch (Exception e) {
	    return 0;
	}
    }

    /**
     * Boolean.valueOf does not throw; any text other than "true", in any letter case, gives false.
     */
    protected static boolean getBoolean(String value) {
	try {
	    return Boolean.valueOf(value);
	} catch (Exception e) {
	    return false;
	}
    }

}
