/*
 * Plain holder for subtitle effect values: font size and color, background color and transparency,
 * whether subtitles are shown, and scroll direction and speed. Its setters return nothing, and
 * scroll direction can be set either as an int or from the words "left", "right" and "up", then
 * read back as text.
 */
package com.dalmedor.protocol.serversdk.data;

import com.hikvision.common.ColorUtil;

public class CharactersEffectInfo {
    /**
     * 字体大小
     */
    private int fontSize;

    /**
     * 字体颜色
     */
    private int fontColor;

    /**
     * 背景颜色
     */
    private int backColor = 0xffffffff;

    /**
     * 背景透明度
     */
    private int backTransparent = 0xffffffff;

    /**
     * 是否接受字幕
     */
    private boolean subtitlesEnabled;

    /**
     * 字幕方向
     */
    private int scrollDirection;
    /**
     * These hold the same values as the matching CharEffect constants, so a direction int maps to
     * the same word in both classes' string methods.
     */
    public static final int SCROLL_RL = 1;
    public static final int SCROLL_LR = 2;
    public static final int SCROLL_BT = 3;

    /**
     * 字幕滚动速度
     */
    private int scrollSpeed;


    public String toString() {
        // Colors are printed through ColorUtil.toColorString and the other fields as raw values;
        // the pieces are appended with no separators between them.
        StringBuilder stringBuilder = new StringBuilder(256);
        stringBuilder.append("CharEffect{")
                .append("fontSize = " + fontSize)
                .append("fontColor = " + ColorUtil.toColorString(fontColor))
                .append("backColor = " + ColorUtil.toColorString(backColor))
                .append("backTransparent = " + backTransparent)
                .append("subtitlesEnabled = " + subtitlesEnabled)
                .append("scrollDirection = " + scrollDirection)
                .append("scrollSpeed = " + scrollSpeed)
                .append("]}");

        return stringBuilder.toString();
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

    public void setScrollDirection(String direction) {

        // Null or unrecognized text matches no branch and keeps the current value; for example
        // "up" stores 3, while "down" changes nothing.
        if ("left".equals(direction)) {
            scrollDirection = CharactersEffectInfo.SCROLL_RL;
        } else if ("right".equals(direction)) {
            scrollDirection = CharactersEffectInfo.SCROLL_LR;
        } else if ("up".equals(direction)) {
            scrollDirection = CharactersEffectInfo.SCROLL_BT;
        }
    }

    public String getScrollDirectionString() {
        String direction = null;
        // Any value other than 1 or 2 yields "up", including 0 when no direction was ever set.
        if (SCROLL_RL == scrollDirection) {
            direction = "left";
        } else if (SCROLL_LR == scrollDirection) {
            direction = "right";
        } else {
            direction = "up";
        }

        return direction;
    }


    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setBackTransparent(int backTransparent) {
        this.backTransparent = backTransparent;
    }

    public void setSubtitlesEnabled(boolean subtitlesEnabled) {
        this.subtitlesEnabled = subtitlesEnabled;
    }

    /**
     * Unlike the string form, this stores any int, so values outside 1 to 3 are kept and later
     * read back as "up".
     */
    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }
}
