/*
 * Holds one inserted text's playback settings: text number and id, play mode, count, play
 * duration, end time, sequence, and whether it plays until an end time. There are two reading
 * paths: the handler from getXmlHandler takes element text, while initAttribute reads the
 * attributes that appendXML writes on a single empty element. Only the element path recomputes
 * isByEndTime from the play mode. The attribute path and appendXML leave isByEndTime out, so after
 * attribute parsing it keeps its earlier value, true by default.
 */
package com.qualarex.communication.ehome.bean;

import com.data.util.FieldFormatter;
import com.lanrivio.device.entity.BaseParam;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.qualarex.communication.datacheck.CalString;
import com.qualarex.communication.datacheck.Min_;
import com.qualarex.communication.datacheck.Opt;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class InsertTextInfo extends BaseParam {

    /**
     * The two option strings are the lock values used on mPlayDuration (byTime) and mPlayEndTime
     * (byEndTime) below.
     */
    @Opt(data = "byTime,byEndTime", key = true)
    private String mPlayMode;
    private String mTextId;
    @Min_(1)
    private int mTextNo;
    private boolean isByEndTime = true;
    private int mCountNum;
    @Min_(value=10, lock="byTime")
    private int mPlayDuration;
    @CalString(lock="byEndTime")
    private String mPlayEndTime;
    private int mTextSeq;

    public String getmTextId() {
        return mTextId;
    }

    public void setmTextId(String mTextId) {
        this.mTextId = mTextId;
    }

    //插播文本playMode时byTime、byEndTime
    public String getPlayMode() {
        return mPlayMode;
    }

    public InsertTextInfo setPlayMode(String playMode) {
        mPlayMode = playMode;
        return this;
    }

    public int getCountNum() {
        return mCountNum;
    }

    public InsertTextInfo setCountNum(int countNum) {
        mCountNum = countNum;
        return this;
    }

    //插播文本playDuration
    public int getPlayDuration() {
        return mPlayDuration;
    }

    public InsertTextInfo setPlayDuration(int playDuration) {
        mPlayDuration = playDuration;
        return this;
    }

    //插播文本playEndTime
    public String getPlayEndTime() {
        return mPlayEndTime;
    }

    public InsertTextInfo setPlayEndTime(String playEndTime) {
        mPlayEndTime = playEndTime;
        return this;
    }

    public int getTextSeq() {
        return mTextSeq;
    }

    public InsertTextInfo setTextSeq(int textSeq) {
        mTextSeq = textSeq;
        return this;
    }

    public boolean isByEndTime() {
        return isByEndTime;
    }

    public void setByEndTime(boolean byEndTime) {
        isByEndTime = byEndTime;
    }

    /**
     * Lists six fields; mTextId and isByEndTime are not included.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(64);
        builder.append("InsertTextInfo{");
        FieldFormatter.appendField(builder, "mTextNo", mTextNo);
        FieldFormatter.appendField(builder, "mPlayMode", mPlayMode);
        FieldFormatter.appendField(builder, "mCountNum", mCountNum);
        FieldFormatter.appendField(builder, "mPlayDuration", mPlayDuration);
        FieldFormatter.appendField(builder, "mPlayEndTime", mPlayEndTime);
        FieldFormatter.appendField(builder, "mTextSeq", mTextSeq);
        builder.append("}");
        return builder.toString();
    }

    private BaseHandler xmlHandler = new BaseHandler() {
        @Override
        public void characters(String uri, String localName, String value) {
            // The materialNo element fills mTextId, not mTextNo; mTextNo and mTextSeq are set only
            // from attributes.
            if ("materialNo".equals(localName)) {
                mTextId = value;
            } else if ("countNum".equals(localName)) {
                mCountNum = getInt(value);
            } else if ("playDuration".equals(localName)) {
                mPlayDuration = getInt(value);
            } else if ("playMode".equals(localName)) {
                mPlayMode = value;
                // Exact, case-sensitive match: "byEndTime" gives true, while "byTime", "ByEndTime"
                // or any other text gives false.
                isByEndTime = "byEndTime".equals(mPlayMode);
            } else if ("playEndTime".equals(localName)) {
                mPlayEndTime = value;
            }
        }
    };

    @Override
    public void initAttribute(Attributes attributes) {
        mTextNo = getInt(attributes.getValue("textNo"));
        // Attributes.getValue returns null for an absent name, so a missing textId, playMode or
        // playEndTime leaves that field null.
        mTextId = attributes.getValue("textId");
        mPlayMode = attributes.getValue("playMode");
        mCountNum = getInt(attributes.getValue("countNum"));
        mPlayDuration = getInt(attributes.getValue("playDuration"));
        mPlayEndTime = attributes.getValue("playEndTime");
        mTextSeq = getInt(attributes.getValue("textSeq"));
    }

    public BaseHandler getXmlHandler() {
        return xmlHandler;
    }

    @Override
    public void appendXML(TransformerHandler handler, String tagName) throws SAXException {
        // Writes all seven fields as attributes under the names initAttribute reads, then closes
        // the element right after opening it, so it has no children.
        AttributesImpl attributes = new AttributesImpl();
        addAttribute(attributes, "textNo",mTextNo);
        addAttribute(attributes, "textId", mTextId);
        addAttribute(attributes, "playMode", mPlayMode);
        addAttribute(attributes, "countNum", mCountNum);
        addAttribute(attributes, "playDuration", mPlayDuration);
        addAttribute(attributes, "playEndTime", mPlayEndTime);
        addAttribute(attributes, "textSeq", mTextSeq);
        addElement(handler, tagName, attributes);
        handler.endElement("", "", tagName);
    }
}
