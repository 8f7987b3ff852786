/*
 * Holds the touch settings of one element as parsed from XML: whether it opens as a popup, whether
 * its hyperlink targets a window or a page, and the ids of both targets. forceBack is set only
 * through its setter.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;

public class TouchProperty extends BaseHandler {
    private boolean popWindow = false;
    private boolean linkWindow = false;
    private boolean forceBack = false;
    private String windowId = null;
    private String pageId = null;

    public boolean isPopWindow() {
        return popWindow;
    }

    public TouchProperty setPopWindow(boolean popWindow) {
        this.popWindow = popWindow;
        return this;
    }

    public TouchProperty setLinkWindow(boolean linkWindow) {
        this.linkWindow = linkWindow;
        return this;
    }

    public TouchProperty setWindowId(String windowId) {
        this.windowId = windowId;
        return this;
    }

    public TouchProperty setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public boolean isLinkWindow() {
        return linkWindow;
    }

    public String getLinkedId() {
        // Picks the target id from the link kind: windowId when linking to a window, otherwise
        // pageId, even if only the other id was given.
        return isLinkWindow() ? windowId : pageId;
    }

    @Override
    public void characters(String fullPath, String localName, String value) {
        if ("windType".equals(localName)) {
            // Only the exact text "popup" makes a popup, and only "window" makes a window link;
            // any other value clears the flag.
            if ("popup".equals(value)) {
                this.popWindow = true;
            } else {
                this.popWindow = false;
            }
        } else if ("hyperlinkType".equals(localName)) {
            if ("window".equals(value)) {
                this.linkWindow = true;
            } else {
                this.linkWindow = false;
            }
        } else if ("windowId".equals(localName)) {
            this.windowId = value;
        } else if ("pageId".equals(localName)) {
            this.pageId = value;
        }
    }

    public void setForceBack(boolean isForceBack) {
        this.forceBack = isForceBack;
    }

    public boolean isForceBack() {
        return forceBack;
    }

}
