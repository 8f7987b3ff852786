/*
 * Base for objects filled from SAX events. startElement asks createElement for a child handler by
 * tag name, gives it the tag's attributes and the folder path, and returns it so that element's
 * content can go to it. elementValue keeps the first version value and sends every other value to
 * characters, which subclasses override. Static helpers turn text into numbers with a 0 or false
 * fallback, and the add helpers serve appendXML overrides that write elements back out.
 */
package com.lanrivio.entity.sdkxml;

import com.alibaba.fastjson.annotation.JSONField;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public abstract class BaseHandler implements XmlHandlerCallback, Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(serialize = false)
    @XStreamOmitField
    private String mVersion = "";

    @JSONField(serialize = false)
    @XStreamOmitField
    private boolean mParseError = false;


    @Override
    public final XmlHandlerCallback startElement(String qName, String folderPath, Attributes atts) {
        // A non-null child must extend BaseHandler, because it is cast to set its folder path;
        // returning null leaves the element with no child handler.
        XmlHandlerCallback handler = createElement(qName);
        if (handler != null) {
            handler.initAttribute(atts);
            ((BaseHandler) handler).setFolderPath(folderPath);
        }
        return handler;
    }

    @Override
    public void initAttribute(Attributes atts) {
    }

    @Override
    public void elementValue(String elementPath, String elementName, String elementValue) {
        // Matches on element name only, at any path; if the first version value is empty, mVersion
        // stays empty and a later one can still fill it.
        if (mVersion.isEmpty() && elementName.equals("version")) {
            mVersion = elementValue;
        } else {
            characters(elementPath, elementName, elementValue);
        }
    }

    /**
     * 子类有必要可以覆写该方法
     */
    protected void setFolderPath(String myFolderPath) {
    }

    protected String getFolderPath() {
        return null;
    }

    public String getVersion() {
        return mVersion;
    }

    protected static int getInt(String text) {
        try {
            // Null, empty or non-numeric text gives 0, e.g. "12a" and "" both return 0, so 0
            // cannot tell a bad value from a real zero.
            return Integer.valueOf(text);
        } catch (Exception e) {
            return 0;
        }
    }

    protected static long getLong(String text) {
        try {
            return Long.valueOf(text);
        } catch (Exception e) {
            return 0;
        }
    }

    protected static boolean getBoolean(String text) {
        try {
            // Boolean.valueOf does not throw; any text other than true in any letter case, null
            // included, gives false.
            return Boolean.valueOf(text);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 子类只需要实现，处理内容的方式即可。
     *
     */
    public void characters(String elementPath, String elementName, String elementValue) {
    }

    /**
     * 根据名字节点
     *
     */
    protected XmlHandlerCallback createElement(String qName) {
        return null;
    }

    public boolean isParseError() {
        return mParseError;
    }

    public BaseHandler setParseError(boolean mParseError) {
        this.mParseError = mParseError;
        return this;
    }

    /**
     * 默认实现写入的方法，子类可以选择性地实现他
     */
    @Override
    public void appendXML(TransformerHandler handler, String qName)
            throws SAXException {
    }

    /**
     * 加开始节点
     */
    protected void addElement(TransformerHandler handler, String element, AttributesImpl attrs)
            throws SAXException {
        handler.startElement("", "", element, attrs);
    }

    protected void addAttribute(AttributesImpl attrs, String localName,
                                int value) {
        addAttribute(attrs, localName, "" + value);
    }

    protected void addAttribute(AttributesImpl attrs, String localName,
                                boolean value) {
        addAttribute(attrs, localName, "" + value);
    }

    protected void addAttribute(AttributesImpl attrs, String localName,
                                long value) {
        addAttribute(attrs, localName, "" + value);
    }

    protected void addAttribute(AttributesImpl attrs, String localName,
                                String value) {
        // A null value omits the attribute instead of writing an empty one; the int, long and
        // boolean overloads always write theirs.
        if (value == null) {
            return;
        }
        attrs.addAttribute("", "", localName, "", value);
    }
}
