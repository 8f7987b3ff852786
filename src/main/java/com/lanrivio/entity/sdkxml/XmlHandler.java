/*
 * Routes SAX parse events into a tree of XmlHandlerCallback objects. The root callback given to
 * the constructor receives the first element's attributes. For each later element, the current
 * callback's startElement may return a child callback. That child becomes current while the
 * previous one is pushed on a stack, and the element's absolute path is recorded so its end tag
 * pops back to the parent. Text is gathered across characters calls and handed, with the current
 * path, to the current callback at each end tag. Builders, path maps and stacks come from static
 * pools shared by all instances and return there in endDocument, so a handler is set up by the
 * constructor or init, used for one parse, then finished by endDocument.
 */
package com.lanrivio.entity.sdkxml;

import com.melrovo.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {
    private static final Logger logger = Logger.getLogger("XmlHandler", "PARSER");
    /**
     * Static pools are shared by every handler instance, each guarded by synchronizing on the list
     * itself; the static block seeds each pool with five entries.
     */
    private static List<StringBuilder> cacheStringBuilder = new ArrayList<>();//缓存xpathBuffer，characterBuffer
    private static List<Map<String, XmlHandlerCallback>> cacheCallback = new ArrayList<>();//缓存cacheCallback
    private static List<Stack<XmlHandlerCallback>> cacheObjectStack = new ArrayList<>();//缓存mObjectStack

    /**
     * Absolute slash-separated path of the element currently open, e.g. /Material/StaticMaterial,
     * rebuilt from xpathBuffer after each start and end tag.
     */
    private String xpath, folderPath;
    private String qName;
    /**
     * Maps an element path to the callback that took over at that element, so endElement can tell
     * when to resume the parent callback.
     */
    private Map<String, XmlHandlerCallback> mObjectMap = null;//缓存xpath中标签
    private XmlHandlerCallback mObject;
    /**
     * Callbacks suspended while a child callback handles a nested element; the top is the one to
     * resume.
     */
    private Stack<XmlHandlerCallback> mObjectStack = null;
    private StringBuilder xpathBuffer = null;
    private StringBuilder characterBuffer = null;
    /**
     * Number of chars buffered for the current element, used as the delete range when the buffer
     * is cleared.
     */
    private int characterLength = 0;
    /**
     * Start time of the parse, set and logged by startDocument.
     */
    long time = 0;

    public XmlHandler(XmlHandlerCallback entity, String folderPath) {
        init(entity, folderPath);
    }

    /**
     * Can be called again to reuse this instance after endDocument has returned its objects to the
     * pools. It takes a map and a stack from the front of each pool, or creates them when a pool
     * is empty, clears any leftovers, then makes entity the current callback.
     */
    public void init(XmlHandlerCallback entity, String folderPath) {
        this.folderPath = folderPath;
        synchronized (cacheCallback) {
            if (cacheCallback.isEmpty()) {
                mObjectMap = new HashMap<>();
            } else {
                mObjectMap = cacheCallback.get(0);
                cacheCallback.remove(0);
                if (!mObjectMap.isEmpty()) {
                    mObjectMap.clear();
                }
            }
        }
        synchronized (cacheObjectStack) {
            if (cacheObjectStack.isEmpty()) {
                mObjectStack = new Stack<>();
            } else {
                mObjectStack = cacheObjectStack.get(0);
                cacheObjectStack.remove(0);
                if (!mObjectStack.isEmpty()) {
                    mObjectStack.clear();
                }
            }
        }
        initObject(entity);
    }


    static {
        initMap();
    }

    private static void initMap() {
        cacheStringBuilder.add(new StringBuilder(128));
        cacheStringBuilder.add(new StringBuilder(128));
        cacheStringBuilder.add(new StringBuilder(128));
        cacheStringBuilder.add(new StringBuilder(128));
        cacheStringBuilder.add(new StringBuilder(128));
        cacheCallback.add(new HashMap<String, XmlHandlerCallback>());
        cacheCallback.add(new HashMap<String, XmlHandlerCallback>());
        cacheCallback.add(new HashMap<String, XmlHandlerCallback>());
        cacheCallback.add(new HashMap<String, XmlHandlerCallback>());
        cacheCallback.add(new HashMap<String, XmlHandlerCallback>());
        cacheObjectStack.add(new Stack<XmlHandlerCallback>());
        cacheObjectStack.add(new Stack<XmlHandlerCallback>());
        cacheObjectStack.add(new Stack<XmlHandlerCallback>());
        cacheObjectStack.add(new Stack<XmlHandlerCallback>());
        cacheObjectStack.add(new Stack<XmlHandlerCallback>());
    }

    /**
     * Takes the first pooled builder and empties it, or creates a new one with capacity 64 when
     * the pool is exhausted, so more parses than pooled builders can run at once.
     */
    private static StringBuilder getBuilder() {
        synchronized (cacheStringBuilder) {
            if (cacheStringBuilder.isEmpty()) {
                return new StringBuilder(64);
            } else {
                StringBuilder builder = cacheStringBuilder.get(0);
                cacheStringBuilder.remove(0);
                if (builder.length() > 0) {
                    builder.delete(0, builder.length());
                }
                return builder;
            }
        }
    }

    /**
     * Returns a builder to the pool; the caller must stop using it, since getBuilder hands it to
     * the next taker.
     */
    private static void resetBuilder(StringBuilder builder) {
        synchronized (cacheStringBuilder) {
            cacheStringBuilder.add(builder);
        }
    }

    public void initObject(XmlHandlerCallback entity) {
        mObject = entity;
    }

    @Override
    public void startDocument() {
        time = System.currentTimeMillis();
        logger.i(time + "");
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.qName = qName;
        // The text buffer is fetched on the first start tag of a parse and kept until endDocument.
        if (characterBuffer == null) {
            characterBuffer = getBuilder();
        }
        // Buffered text is cleared here, at the next start tag, and after endElement delivers it.
        // Text read before a child element is therefore dropped.
        if (characterLength > 0) {
            characterBuffer.delete(0, characterLength);
            characterLength = 0;
        }
        // A null path buffer marks the document's root element. The root callback takes its
        // attributes and is registered under its path, but it is not pushed, so the stack is empty
        // again at its end tag.
        if (xpathBuffer == null) {
            xpathBuffer = getBuilder();
            xpathBuffer.append('/').append(qName);
            xpath = xpathBuffer.toString();
            mObjectMap.put(xpath, mObject);
            mObject.initAttribute(attributes);
        } else {
            xpathBuffer.append('/').append(qName);
            xpath = xpathBuffer.toString();
            // If the current callback returns null, it keeps receiving the nested element's text
            // and the path still grows, so deeper values arrive with their full path.
            XmlHandlerCallback obj = mObject.startElement(qName, folderPath, attributes);
            if (obj != null) {
                mObjectMap.put(xpath, obj);
                mObjectStack.push(mObject);
                initObject(obj);
            }
        }
    }

    /**
     * Bypasses the buffer and passes a whole string straight to the current callback with the
     * current path; null and empty strings are skipped.
     */
    public void characters(String value) {
        if (value != null && value.length() > 0) {
            mObject.elementValue(xpath, qName, value);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A SAX parser may split one text node into several calls, so chunks are appended and
        // counted here rather than delivered.
        if (length > 0) {
            characterBuffer.append(ch, start, length);
            characterLength += length;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Buffered text belongs to the element being closed, so it is delivered while xpath still
        // names that element.
        if (characterLength > 0) {
            mObject.elementValue(xpath, qName, characterBuffer.toString());
            characterBuffer.delete(0, characterLength);
            characterLength = 0;
        }
        String path = xpath;
        int length = xpathBuffer.length();
        // Removes the final '/' plus qName. For /Material/id (length 12) and qName id, chars 9 to
        // 12 are removed, leaving /Material. This relies on the end tag matching the last appended
        // name.
        xpathBuffer.delete(length - qName.length() - 1, length);
        xpath = xpathBuffer.toString();
        // Only elements where a callback took over are in the map, and their end tag restores the
        // suspended parent. At the root's end tag the stack is empty, so mObject stays null.
        if (mObjectMap.containsKey(path)) {
            mObjectMap.remove(path);
            mObject = null;
            if (!mObjectStack.isEmpty()) {
                initObject(mObjectStack.pop());
            }
        }
    }

    @Override
    public void endDocument() {
        // Hands the buffers, map and stack back to the shared pools and nulls the references, so
        // this instance needs init before it can parse again.
        mObject = null;
        resetBuilder(xpathBuffer);
        xpathBuffer = null;
        resetBuilder(characterBuffer);
        characterBuffer = null;
        characterLength = 0;
        synchronized (cacheCallback) {
            cacheCallback.add(mObjectMap);
        }
        mObjectMap = null;
        synchronized (cacheObjectStack) {
            cacheObjectStack.add(mObjectStack);
        }
        mObjectStack = null;
    }
}
