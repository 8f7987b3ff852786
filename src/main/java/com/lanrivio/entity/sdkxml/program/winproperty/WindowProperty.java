/*
 * Parses the property block of a window. The radio group id and the two gravity strings come from
 * characters(). PaddingList, TextProperty and Background child elements are handed to new nested
 * handlers that fill themselves. Padding and text are single values that a repeated element
 * replaces, whereas backgrounds build up in a list in document order.
 */
package com.lanrivio.entity.sdkxml.program.winproperty;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

public class WindowProperty extends BaseHandler {

    private int mRadioGroupId;
    private String mVerticalGravity;
    private String mHorizontalGravity;
    private Padding mPadding;
    private TextProperty mTextProperty;
    /**
     * Starts as an empty list, so getBackgrounds returns null only if setmBackgrounds was given
     * null.
     */
    private List<Background> mBackgrounds = new ArrayList<>();

    @Override
    public void characters(String parentPath, String qName, String data) {
        if ("RadioGroupId".equals(qName)) {
            mRadioGroupId = getInt(data);
        } else if ("VerticalGravity".equals(qName)) {
            mVerticalGravity = data;
        } else if ("HorizontalGravity".equals(qName)) {
            mHorizontalGravity = data;
        }
    }

    @Override
    protected XmlHandlerCallback createElement(String qName) {
        // The padding handler is tied to the PaddingList element, so its four values are read from
        // that element's children.
        if ("PaddingList".equals(qName)) {
            mPadding = new Padding();
            return mPadding;
        } else if ("TextProperty".equals(qName)) {
            mTextProperty = new TextProperty();
            return mTextProperty;
        } else if ("Background".equals(qName)) {
            // The new Background is added to the list before it is returned, so it is already in
            // the list while its own children are still being parsed.
            Background background = new Background();
            mBackgrounds.add(background);
            return background;
        }
        return super.createElement(qName);
    }

    public String getVerticalGravity() {
        return mVerticalGravity;
    }

    public String getHorizontalGravity() {
        return mHorizontalGravity;
    }

    public int getRadioGroupId() {
        return mRadioGroupId;
    }

    public Padding getPadding() {
        return mPadding;
    }

    public TextProperty getTextProperty() {
        return mTextProperty;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect this object.
     */
    public List<Background> getBackgrounds() {
        return mBackgrounds;
    }

    public void setmRadioGroupId(int radioGroupId) {
        this.mRadioGroupId = radioGroupId;
    }

    public void setmVerticalGravity(String verticalGravity) {
        this.mVerticalGravity = verticalGravity;
    }

    public void setmHorizontalGravity(String horizontalGravity) {
        this.mHorizontalGravity = horizontalGravity;
    }

    public void setmPadding(Padding padding) {
        this.mPadding = padding;
    }

    public void setmTextProperty(TextProperty textProperty) {
        this.mTextProperty = textProperty;
    }

    /**
     * Replaces the list reference; Background elements parsed afterwards are appended to the list
     * passed in.
     */
    public void setmBackgrounds(List<Background> backgrounds) {
        this.mBackgrounds = backgrounds;
    }

    @Override
    public String toString() {
        return "WindowProperty{" +
                "mRadioGroupId=" + mRadioGroupId +
                ", mVerticalGravity='" + mVerticalGravity + '\'' +
                ", mHorizontalGravity='" + mHorizontalGravity + '\'' +
                ", mPadding=" + mPadding +
                ", mTextProperty=" + mTextProperty +
                ", mBackgrounds=" + mBackgrounds +
                '}';
    }
}
