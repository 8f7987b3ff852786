/*
 * Holds a window's text content, style, font size and font colour, each parsed from a child
 * element. getRgb returns the colour with the mask in transparent applied.
 */
package com.lanrivio.entity.sdkxml.program.winproperty;

import com.lanrivio.entity.sdkxml.BaseHandler;

public class TextProperty extends BaseHandler {

    /**
     * Empty rather than null when no Content element is parsed.
     */
    private String mContent = "";
    private String mTextStyle;
    private int mFontSize;
    /**
     * The raw colour as parsed, without the mask; toString prints this raw value.
     */
    private int mRgb;
    /**
     * 与字体颜色按位或的透明度掩码
     */
    public int transparent = 0xFF000000;


    @Override
    public void characters(String path, String qName, String data) {
        if ("Content".equals(qName)) {
            mContent = data;
        } else if ("TextStyle".equals(qName)) {
            mTextStyle = data;
        } else if ("FontSize".equals(qName)) {
            mFontSize = getInt(data);
        } else if (path.endsWith("/FontColor/RGB")) {
            mRgb = getInt(data);
        }
    }

    public String getContent() {
        return mContent;
    }

    public String getTextStyle() {
        return mTextStyle;
    }

    public int getFontSize() {
        return mFontSize;
    }

    /**
     * Example: a parsed 0x00FF0000 with the default mask gives 0xFFFF0000. The OR never clears
     * bits already set in mRgb, and because the field is public, changing transparent changes
     * every later result.
     */
    public int getRgb() {
        return mRgb | transparent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public void setTextStyle(String mTextStyle) {
        this.mTextStyle = mTextStyle;
    }

    public void setFontSize(int mFontSize) {
        this.mFontSize = mFontSize;
    }

    public void setRgb(int mRgb) {
        this.mRgb = mRgb;
    }

    @Override
    public String toString() {
        return "TextProperty{" +
                "mContent='" + mContent + '\'' +
                ", mTextStyle='" + mTextStyle + '\'' +
                ", mFontSize=" + mFontSize +
                ", mRgb=" + mRgb +
                '}';
    }
}
