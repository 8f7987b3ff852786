/*
 * Holds four corner radii. They are either read from the TopLeft, TopRight, BottomLeft and
 * BottomRight child elements during parsing or passed to the four-argument constructor.
 */
package com.lanrivio.entity.sdkxml.program.winproperty;

import com.lanrivio.entity.sdkxml.BaseHandler;

public class CornerRadius extends BaseHandler {
    /**
     * Used by parent handlers during parsing; every radius starts at 0, and a corner with no
     * element stays 0.
     */
    public CornerRadius() {
    }

    /**
     * Arguments are stored positionally as top-left, top-right, bottom-left, bottom-right.
     */
    public CornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.mTopLeft = topLeft;
        this.mTopRight = topRight;
        this.mBottomLeft = bottomLeft;
        this.mBottomRight = bottomRight;
    }

    private int mTopLeft;
    private int mTopRight;
    private int mBottomLeft;
    private int mBottomRight;

    @Override
    public void characters(String path, String qName, String data) {
        // Each tag sets only its own corner, so the elements can appear in any order.
        if ("TopLeft".equals(qName)) {
            mTopLeft = getInt(data);
        } else if ("TopRight".equals(qName)) {
            mTopRight = getInt(data);
        } else if ("BottomLeft".equals(qName)) {
            mBottomLeft = getInt(data);
        } else if ("BottomRight".equals(qName)) {
            mBottomRight = getInt(data);
        }
    }

    public int getTopLeft() {
        return mTopLeft;
    }

    public int getTopRight() {
        return mTopRight;
    }

    public int getBottomLeft() {
        return mBottomLeft;
    }

    public int getBottomRight() {
        return mBottomRight;
    }
}
