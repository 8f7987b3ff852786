/*
 * Holds how subtitle text is drawn and scrolled: font size and color, background color and
 * transparency, scroll direction and speed, and whether subtitles are shown. The int setters
 * return the same object so calls chain, and a separate pair of methods converts the scroll
 * direction to and from the words "left", "right" and "up".
 */
package com.dalmedor.protocol.serversdk.data;

import com.hikvision.common.Logger;

public class CharEffect {

    /**
     * Only SCROLL_RL and SCROLL_LR have their own word in getScrollDirectionString; SCROLL_BT and
     * the other directions, 4 to 7, read back as "up".
     */
    public static final int SCROLL_BT = 3;
    public static final int SCROLL_BT_IN_TOUCH_TERMINAL = 4;
    public static final int SCROLL_LR = 2;
    public static final int SCROLL_RL = 1;

    public static final int SCROLL_SMOOTH_DOWNSCROLL = 7;
    public static final int SCROLL_SMOOTH_UPSCROLL = 6;
    public static final int SCROLL_TO_TOP = 5;

    public static final int SCROLL_AUTO_DISTANCE = 500;

    private static final String TAG = "CharEffect";
    /**
     * Background color and transparency start with these values and keep them until a setter
     * replaces them; the other fields start at zero or false.
     */
    private int backColor = 0xffffffff;
    private int backTransparent = 0x80;
    private int fontColor;
    private int fontSize;
    private int scrollDirection;
    private int scrollSpeed;
    private boolean subtitlesEnabled;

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
     * Each setter stores the value unchecked and returns this, so new
     * CharEffect().setFontSize(24).setScrollSpeed(5) sets both.
     */
    public CharEffect setBackTransparent(int backTransparent) {
        this.backTransparent = backTransparent;
        return this;
    }

    public CharEffect setBackColor(int backColor) {
        this.backColor = backColor;
        return this;
    }

    public CharEffect setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public CharEffect setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public CharEffect setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
        return this;
    }

    public CharEffect setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
        return this;
    }

    public CharEffect setSubtitlesEnabled(boolean subtitlesEnabled) {
        this.subtitlesEnabled = subtitlesEnabled;
        return this;
    }

    /**
     * get scroll direction string
     */
    public String getScrollDirectionString() {
        String direction = null;
        // Any value other than SCROLL_RL or SCROLL_LR, including the default 0, gives "up", so
        // SCROLL_TO_TOP (5) read as text and set back becomes SCROLL_BT (3).
        if (SCROLL_RL == scrollDirection) {
            direction = "left";
        } else if (SCROLL_LR == scrollDirection) {
            direction = "right";
        } else {
            direction = "up";
        }

        return direction;
    }

    /**
     * set string scroll direction
     */
    public void setScrollDirection(String direction) {

        Logger.i(TAG, "direction=" + direction);

        // equals is called on the literal, so a null string matches nothing; null, unknown or
        // differently cased text such as "Left" leaves scrollDirection unchanged.
        if ("left".equals(direction)) {
            scrollDirection = CharEffect.SCROLL_RL;
        } else if ("right".equals(direction)) {
            scrollDirection = CharEffect.SCROLL_LR;
        } else if ("up".equals(direction)) {
            scrollDirection = CharEffect.SCROLL_BT;
        }
    }
}
