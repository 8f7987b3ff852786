/*
 * A plain holder for the text effect of an inserted text material. Each of the six fields has one
 * getter and one setter that store or return it with no checks, and toString lists all six in
 * declaration order.
 */
package com.hk.dorratro.isapi.data;

/**
 * Text effect of an inserted text material: colours as hex text (RRGGBB), background transparency, font size, scroll direction and speed.
 */
public class CharactersEffect {
    /**
     * The colours stay as the text the caller gave. No setter parses or checks the RRGGBB form, so
     * a bad value only shows up where it is read.
     */
    private String fontColor;
    private String backColor;
    /**
     * Transparency, font size and scroll speed are plain ints with no enforced range. Each one is
     * 0 until its setter is called.
     */
    private int backTransparent;
    private int fontSize;
    private String scrollDirection;
    private int scrollSpeed;

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public int getBackTransparent() {
        return backTransparent;
    }

    public void setBackTransparent(int backTransparent) {
        this.backTransparent = backTransparent;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getScrollDirection() {
        return scrollDirection;
    }

    public void setScrollDirection(String scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public String toString() {
        // A String field that was never set prints as "null", because string concatenation turns a
        // null reference into that text.
        return "CharactersEffect{" + "fontColor=" + fontColor + ", " + "backColor=" + backColor + ", " + "backTransparent=" + backTransparent + ", " + "fontSize=" + fontSize + ", " + "scrollDirection=" + scrollDirection + ", " + "scrollSpeed=" + scrollSpeed + "}";
    }
}
