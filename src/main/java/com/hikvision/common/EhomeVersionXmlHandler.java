/*
 * SAX handler that reads the protocol version text and its opt attribute, and switches the version
 * to v5.0 when the isSupportEhome5.0 element holds true. startElement raises a flag for the
 * element entered, characters stores text while that flag is up, and endElement lowers it; callers
 * read the results after parsing.
 */
package com.hikvision.common;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析EHome协议版本
 */
public class EhomeVersionXmlHandler extends DefaultHandler {
    private static final String TAG = "EhomeVersionXmlHandler";
    private String ehomeVersion = "";
    private boolean isEhomeVersion;
    private String mOptions;

    private String isSupportEhomeV5;
    private boolean isSupprerV5Node;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Matching uses localName, which SAX fills only when namespace processing is on;
        // protocolVersion ignores case, the v5 tag does not.
        if ("protocolVersion".equalsIgnoreCase(localName)) {
            Logger.d(TAG, String.format("startElement%s, opt=%s", localName, attributes.getValue("opt")));
            mOptions = attributes.getValue("opt");
            isEhomeVersion = true;
        } else if ("isSupportEhome5.0".equals(localName)) {
            isSupprerV5Node = true;
            Logger.d(TAG, " startElement  isSupportEhome5");


        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("protocolVersion".equalsIgnoreCase(localName)) {
            Logger.d(TAG, "endElement: " + localName);
            isEhomeVersion = false;
        } else if ("isSupportEhome5.0".equals(localName)) {
            Logger.d(TAG, " endElement  isSupportEhome5");
            isSupprerV5Node = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (isEhomeVersion) {
            // Each characters call overwrites, so text split across several calls keeps only its
            // last chunk.
            ehomeVersion = new String(ch, start, length);
            Logger.d(TAG, ehomeVersion);
        }
        if (isSupprerV5Node) {
            isSupportEhomeV5 = new String(ch, start, length);
            Logger.d(TAG, isSupportEhomeV5);
            if (!TextUtils.isEmpty(isSupportEhomeV5)) {
                if (isSupportEhomeV5.equalsIgnoreCase("true")) {
                    // Later elements win: a protocolVersion element after a true v5 flag replaces
                    // v5.0 with its own text.
                    ehomeVersion = CommonConstant.EHOME_5_VERSION;
                }
            }
        }
    }

    public String getEhomeVersion() {
        return ehomeVersion;
    }

    public String getOptions() {
        return mOptions;
    }
}
