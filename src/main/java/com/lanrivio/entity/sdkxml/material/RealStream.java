/*
 * Holds the real-stream part of a dynamic material. It parses a destination kind into one of three
 * codes, keeps either a plain or a private stream URL, and builds a NormalIPC child when that
 * element appears.
 */
package com.lanrivio.entity.sdkxml.material;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

public class RealStream extends BaseHandler {
    /**
     * Codes stored in destionType; before any destionType tag is parsed the field is 0, which
     * matches none of them.
     */
    public static final int MEDIA_STREAM = 1;
    public static final int IPC_STREAM = 2;
    public static final int HIK_MEDIA_STREAM = 3;
    @FieldPath("/Material/DynamicMaterial/RealStream/destionType")
    private int destionType;
    @FieldPath("/Material/DynamicMaterial/RealStream/streamMediaUrl")
    private String streamMediaUrl;

    public static final String XPATH = "/Material/DynamicMaterial/RealStream";

    public void setDestionType(int destionType) {
        this.destionType = destionType;
    }

    public void setStreamMediaUrl(String streamMediaUrl) {
        this.streamMediaUrl = streamMediaUrl;
    }

    private NormalIPC normalIPC;
    private String privateStreamMedia;

    public boolean isIPCStream() {
        return this.destionType == IPC_STREAM;
    }

    @Override
    public XmlHandlerCallback createElement(String tagName) {
        if ("NormalIPC".equals(tagName)) {
            normalIPC = new NormalIPC();
            return normalIPC;
        }

        return super.createElement(tagName);
    }

    @Override
    public void characters(String uri, String tagName, String ch) {
        // "normalIPC" maps to IPC_STREAM and "privateStreamMedia" to HIK_MEDIA_STREAM; any other
        // text maps to MEDIA_STREAM.
        if ("destionType".equals(tagName)) {
            if ("normalIPC".equals(ch)) {
                destionType = IPC_STREAM;
            } else if ("privateStreamMedia".equals(ch)) {
                destionType = HIK_MEDIA_STREAM;
            } else {
                destionType = MEDIA_STREAM;
            }
        } else if ("streamMediaUrl".equals(tagName)) {
            streamMediaUrl = ch;
        } else if ("privateStreamMediaUrl".equals(tagName)) {
            privateStreamMedia = ch;
        }
    }

    public NormalIPC getNormalIPC() {
        return normalIPC;
    }

    /**
     * Only MEDIA_STREAM returns streamMediaUrl; every other code, IPC_STREAM and the unparsed 0
     * included, returns the private stream URL.
     */
    public String getStreamMediaUrl() {
        return destionType == MEDIA_STREAM ? streamMediaUrl : privateStreamMedia;
    }

    /**
     * Returns the destination code rather than a main or sub stream choice.
     */
    public int getStreamType() {
        return destionType;
    }


}
