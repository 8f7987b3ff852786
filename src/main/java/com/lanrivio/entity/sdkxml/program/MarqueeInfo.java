/*
 * Holds the scroll settings read from a MarqueeInfo element. The characters callback matches each
 * child element's local name and stores its text, converting scrollSpeed through the inherited
 * getInt, and the getters return what was stored.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;

public class MarqueeInfo extends BaseHandler {
    public static final String XPATH = "MarqueeInfo";
    @FieldPath(XPATH +"/scrollType")
    private String scrollType;

    @FieldPath(XPATH +"/scrollDeriction")
    private String scrollDeriction;

    @FieldPath(value = XPATH +"/scrollSpeed", valueType = FieldPath.Type.Integer)
    private int scrollSpeed;

    public String getScrollType() {
        return scrollType;
    }

    public String getScrollDeriction() {
        return scrollDeriction;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    @Override
    public void characters(String uri, String localName, String value) {
        // Names that match none of the three are ignored, so a missing element leaves its field at
        // the default: null for the strings and 0 for the speed.
        if ("scrollType".equals(localName)) {
            scrollType = value;
        } else if ("scrollDeriction".equals(localName)) {
            scrollDeriction = value;
        } else if ("scrollSpeed".equals(localName)) {
            scrollSpeed = getInt(value);
        }
    }
}
