/*
 * Holds the four padding values of a window, each filled from its own child element by name; a
 * side with no element stays 0. WindowProperty creates it when it meets a PaddingList element.
 */
package com.lanrivio.entity.sdkxml.program.winproperty;

import com.lanrivio.entity.sdkxml.BaseHandler;

public class Padding extends BaseHandler {

    private int mLeftPadding;
    private int mRightPadding;
    private int mTopPadding;
    private int mBottomPadding;

    @Override
    public void characters(String path, String qName, String data) {
        // Matching is by qName alone, so a repeated tag overwrites the earlier value.
        if ("LeftPadding".equals(qName)) {
            mLeftPadding = getInt(data);
        } else if ("RightPadding".equals(qName)) {
            mRightPadding = getInt(data);
        } else if ("TopPadding".equals(qName)) {
            mTopPadding = getInt(data);
        } else if ("BottomPadding".equals(qName)) {
            mBottomPadding = getInt(data);
        }
    }

    public int getLeftPadding() {
        return mLeftPadding;
    }

    public int getRightPadding() {
        return mRightPadding;
    }

    public int getTopPadding() {
        return mTopPadding;
    }

    public int getBottomPadding() {
        return mBottomPadding;
    }
}
