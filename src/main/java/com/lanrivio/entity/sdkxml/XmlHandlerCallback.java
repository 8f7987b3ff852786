/*
 * Receives events from XmlHandler: startElement may return a child callback for a nested element,
 * elementValue gets text with its path, and initAttribute gets the root's attributes.
 */
package com.lanrivio.entity.sdkxml;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface XmlHandlerCallback {

    XmlHandlerCallback startElement(String qName, String folderPath, Attributes attributes);

    void elementValue(String xpath, String qName, String value);

    void appendXML(TransformerHandler transformerHandler,String qName)throws SAXException;

    void initAttribute(Attributes attributes);
}
