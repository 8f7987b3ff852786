/*
 * Holds the subtitle style of a window: font size and color, background color and transparency,
 * scroll direction and speed, and whether subtitles are on. It is filled in two ways. characters
 * reads child elements of the program XML, while initAttribute reads the same seven values from
 * the attributes of a single element, the form that appendXML writes out. Setters return this so
 * calls can be chained, and toString prints the values with colors in hex.
 */
package com.lanrivio.entity.sdkxml.program;

import android.graphics.Color;

import com.data.util.ColorUtil2;
import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.qualarex.communication.datacheck.Min_Max;
import com.qualarex.communication.datacheck.Opt;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class CharactersEffect extends BaseHandler {

    /** The right-to-left scroll. */
    public static final int SCROLL_RL = 1;

    /** The left-to-right scroll. */
    public static final int SCROLL_LR = 2;

    /** The bottom-to-top scroll. */
    public static final int SCROLL_BT = 3;

    /** The bottom-to-top scroll in touch terminal. */
    public static final int SCROLL_BT_IN_TOUCH_TERMINAL = 4;

    /** The scroll to top. */
    public static final int SCROLL_TO_TOP = 5;

    /** The smooth upscroll effect. */
    public static final int SCROLL_SMOOTH_UPSCROLL = 6;

    /** The smooth downscroll effect. */
    public static final int SCROLL_SMOOTH_DOWNSCROLL = 7;

    /** The init scroll effect. */
    public static final int SCROLL_INIT_SCROLL = 8;
    
    public static final int SCROLL_AUTO_DISTANCE = 500;

    /** The serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Tagged with XPATH, which is declared further down; as a compile-time constant it is already
     * set when this static field is initialized.
     */
    private static final Logger logger = Logger.getLogger(CharactersEffect.XPATH, "PARSER");

    /**
     * Results depend on document order: the backTransparent branch and the BackColor/RGB branch
     * each apply ColorUtil2.withAlpha using the other field's current value, when that value
     * passes its sign check.
     */
    @Override
    public void characters(String xpath, String name, String value) {
        if ("fontSize".equals(name)) {
            fontSize = getInt(value);
        } else if ("backTransparent".equals(name)) {
            backTransparent = getInt(value);
            // backColor starts as Color.WHITE, which is -1 as a signed int, so a transparency seen
            // before any BackColor/RGB is only stored here and gets applied when the RGB value
            // arrives.
            if (backColor >= 0) {
                backColor = ColorUtil2.withAlpha(backTransparent, backColor);
            }
        } else if ("subtitlesEnabled".equals(name)) {
            subtitlesEnabled = getBoolean(value);
        } else if ("scrollDirection".equals(name)) {
            setScrollDirection(value);
        } else if ("scrollSpeed".equals(name)) {
            scrollSpeed = getInt(value);
        } else if (xpath.endsWith("/FontColor/RGB")) {
            fontColor = ColorUtil2.toOpaqueColor(getInt(value));
        } else if (xpath.endsWith("/BackColor/RGB")) {
            // The raw RGB replaces the old color, and then the current transparency, 128 by
            // default, is combined with it.
            backColor = getInt(value);
            if (backTransparent >= 0) {
                backColor = ColorUtil2.withAlpha(backTransparent, backColor);
            }
        }
    }

    public static final String XPATH = "CharactersEffect";

    @Min_Max(min = 30, max = 400)
    private int fontSize;
    private int backColor = Color.WHITE;
    /** 背景透明度 */
    @Min_Max(min = 0, max = 255)
    private int backTransparent = 128;

    @Min_Max(min = 1, max = 9)
    private int scrollSpeed;

    /**
     * Codes 1, 2 and 3 match SCROLL_RL, SCROLL_LR and SCROLL_BT, the only codes
     * setScrollDirection(String) assigns.
     */
    @Opt(data = "1,2,3")
    private int scrollDirection;
    private int fontColor;
    private boolean subtitlesEnabled;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(256);
        sb.append("CharactersEffect").append('{');
        FieldFormatter.appendField(sb, "fontSize", fontSize);
        FieldFormatter.appendField(sb, "fontColor", ColorUtil2.toHexColor(fontColor));
        FieldFormatter.appendField(sb, "backColor", ColorUtil2.toHexColor(backColor));
        FieldFormatter.appendField(sb, "backTransparent", backTransparent);
        FieldFormatter.appendField(sb, "subtitlesEnabled", subtitlesEnabled);
        FieldFormatter.appendField(sb, "scrollDirection", scrollDirection);
        FieldFormatter.appendField(sb, "scrollSpeed", scrollSpeed);
        sb.append(']');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Maps left to SCROLL_RL, right to SCROLL_LR and up to SCROLL_BT. Any other text leaves the
     * previous code, 0 if none was set. The text is logged first either way.
     */
    public void setScrollDirection(String direction) {
        logger.i("direction=" + direction);
        if ("left".equals(direction)) {
            scrollDirection = SCROLL_RL;
        } else if ("right".equals(direction)) {
            scrollDirection = SCROLL_LR;
        } else if ("up".equals(direction)) {
            scrollDirection = SCROLL_BT;
        }
    }

    /**
     * Reverses setScrollDirection for codes 1 and 2; every other code, including 0 and 3 to 8,
     * returns up.
     */
    public String getScrollDirectionString() {
        if (SCROLL_RL == scrollDirection) {
            return "left";
        } else if (SCROLL_LR == scrollDirection) {
            return "right";
        } else {
            return "up";
        }
    }

    public int getBackColor() {
        return backColor;
    }

    public int getBackTransparent() {
        return backTransparent;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    public boolean isSubtitlesEnabled() {
        return subtitlesEnabled;
    }

    /**
     * Setters store the value as given, with no color conversion or alpha mixing.
     */
    public CharactersEffect setBackTransparent(int backTransparent) {
        this.backTransparent = backTransparent;
        return this;
    }

    public CharactersEffect setBackColor(int backColor) {
        this.backColor = backColor;
        return this;
    }

    public CharactersEffect setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public CharactersEffect setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public CharactersEffect setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
        return this;
    }

    public CharactersEffect setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
        return this;
    }

    public CharactersEffect setSubtitlesEnabled(boolean subtitlesEnabled) {
        this.subtitlesEnabled = subtitlesEnabled;
        return this;
    }

    /**
     * Reads each value by attribute name through getInt or getBoolean. Colors are taken as stored
     * integers, without the conversions used in characters. It pairs with appendXML, which writes
     * the same names.
     */
    @Override
    public void initAttribute(Attributes attributes) {
        fontSize = getInt(attributes.getValue("fontSize"));
        fontColor = getInt(attributes.getValue("fontColor"));
        backColor = getInt(attributes.getValue("backColor"));
        backTransparent = getInt(attributes.getValue("backTransparent"));
        subtitlesEnabled = getBoolean(attributes.getValue("subtitlesEnabled"));
        scrollDirection = getInt(attributes.getValue("scrollDirection"));
        scrollSpeed = getInt(attributes.getValue("scrollSpeed"));
    }

    /**
     * Builds one element named rootNodeName that carries all seven fields as attributes, then ends
     * it with endElement right away, so no child content is added here.
     */
    @Override
    public void appendXML(TransformerHandler transformerHandler, String rootNodeName) throws SAXException {
        AttributesImpl attributes = new AttributesImpl();
        addAttribute(attributes, "fontSize", fontSize);
        addAttribute(attributes, "fontColor", fontColor);
        addAttribute(attributes, "backColor", backColor);
        addAttribute(attributes, "backTransparent", backTransparent);
        addAttribute(attributes, "subtitlesEnabled", subtitlesEnabled);
        addAttribute(attributes, "scrollDirection", scrollDirection);
        addAttribute(attributes, "scrollSpeed", scrollSpeed);
        addElement(transformerHandler, rootNodeName, attributes);
        transformerHandler.endElement("", "", rootNodeName);
    }
}
