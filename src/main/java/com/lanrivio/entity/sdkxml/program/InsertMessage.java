/*
 * One caption message with an id, a name, text, and a begin and end time. It can be read two ways:
 * initAttribute takes the id, msgName, content, bt and et attributes, while characters takes child
 * elements named id, msgName, content, beginTime and endTime. Both routes parse times with
 * TimeUtil2's compact format. appendXML writes only the attribute form, an empty element that
 * initAttribute can read back.
 */
package com.lanrivio.entity.sdkxml.program;

import com.data.util.FieldFormatter;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.util.TimeUtil2;
import com.qualarex.communication.datacheck.Cal;
import com.qualarex.communication.datacheck.Link;

import java.util.Calendar;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class InsertMessage extends BaseHandler {
	private static final long serialVersionUID = 1L;
	@Cal
	private Calendar beginTime;
	private String content;

	@Cal
	private Calendar endTime;
	
	@Link(type = 1)
	private String id;
	private String msgName;
	
	@Override
	public void initAttribute(Attributes attr){
		id = attr.getValue("id");
		msgName = attr.getValue("msgName");
		content = attr.getValue("content");
		// The time attributes use the short names bt and et, unlike the element names beginTime
		// and endTime handled in characters.
		beginTime = TimeUtil2.parseCompactCalendar(attr.getValue("bt"));
		endTime = TimeUtil2.parseCompactCalendar(attr.getValue("et"));
	}

	@Override
	public void appendXML(TransformerHandler hd, String tag) throws SAXException {
		AttributesImpl attr = new AttributesImpl();
		addAttribute(attr, "id", id);
		addAttribute(attr, "msgName", msgName);
		addAttribute(attr, "content", content);
		// A null time omits its attribute entirely rather than writing an empty one.
		if (beginTime != null) {
			addAttribute(attr, "bt", TimeUtil2.formatCompact(beginTime));
		}
		if (endTime != null) {
			addAttribute(attr, "et", TimeUtil2.formatCompact(endTime));
		}
		// The element is opened and closed at once, since in this form the message has no child
		// content.
		addElement(hd, tag, attr);
		hd.endElement("", "", tag);

	}

	public Calendar getBeginTime() {
		return beginTime;
	}

	public String getContent() {
		return content;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getMsgName() {
		return msgName;
	}

	/**
	 * Each setter returns this, so calls can be chained.
	 */
	public InsertMessage setBeginTime(Calendar beginTime) {
		this.beginTime = beginTime;
		return this;
	}

	public InsertMessage setContent(String content) {
		this.content = content;
		return this;
	}

	public InsertMessage setEndTime(Calendar endTime) {
		this.endTime = endTime;
		return this;
	}

	public InsertMessage setId(String id) {
		this.id = id;
		return this;
	}

	public InsertMessage setMsgName(String msgName) {
		this.msgName = msgName;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(128);
		builder.append("InsertMessage{");
		FieldFormatter.appendField(builder, "id", id);
		FieldFormatter.appendField(builder, "msgName", msgName);
		FieldFormatter.appendField(builder, "content", content);
		FieldFormatter.appendField(builder, "beginTime",
				TimeUtil2.formatCompact(beginTime));
		FieldFormatter.appendField(builder, "endTime", TimeUtil2.formatCompact(endTime));
		builder.append("]}");
		return builder.toString();
	}

	@Override
	public void characters(String path, String tag, String value) {
		if ("id".equals(tag)) {
			id = value;
		} else if ("msgName".equals(tag)) {
			msgName = value;
		} else if ("content".equals(tag)) {
			content = value;
		} else if ("beginTime".equals(tag)) {
			beginTime = TimeUtil2.parseCompactCalendar(value);
		} else if ("endTime".equals(tag)) {
			endTime = TimeUtil2.parseCompactCalendar(value);
		}
	}

}
