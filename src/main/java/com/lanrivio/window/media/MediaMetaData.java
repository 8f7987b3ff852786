/*
 * Represents one media item's id, width, height, frame rate and codec type as an XML-bound record.
 * It can be filled from element attributes through initAttribute or from child element text
 * through characters. appendXML writes the record back out as a tag with child elements. A
 * separate status value defaults to 1. setStatus(2) makes isFlushMarker true, and reset() returns
 * it to 1.
 */
package com.lanrivio.window.media;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 视频元数据
 */
public class MediaMetaData extends BaseHandler {
	private static final Logger LOGGER = Logger.getLogger("MediaMetaData",
			"DECODE");

	private String id = "";
	private int width;
	private int height;
	private String frameRate = "";
	private String codecType = "";

	/**
	 * True only after setStatus(2), and cleared by reset(), which sets the status back to 1.
	 */
	public boolean isFlushMarker() {
		return status == 2;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private int status = 1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(String frameRate) {
		this.frameRate = frameRate;
	}

	public String getCodecType() {
		return codecType;
	}

	public void setCodecType(String codecType) {
		this.codecType = codecType;
	}

	public void reset() {
		this.status = 1;
	}

	@Override
	public void appendXML(TransformerHandler hd, String tagName)
			throws SAXException {
		LOGGER.d("=======" + tagName);
		// The output is the tagName element with children id, width, height, codecType, frameRate
		// and an always-empty imageAtFramePath, in that order. The element is closed before the
		// superclass appends its own output.
		addElement(hd, tagName, null);

		addElement(hd, "id", null);
		hd.characters(getId().toCharArray(), 0, getId().length());
		hd.endElement("", "", "id");

		addElement(hd, "width", null);
		// Width and height are written as decimal text, so an unset value is written as "0".
		hd.characters(String.valueOf(getWidth()).toCharArray(), 0, String
				.valueOf(getWidth()).length());
		hd.endElement("", "", "width");

		addElement(hd, "height", null);
		hd.characters(String.valueOf(getHeight()).toCharArray(), 0, String
				.valueOf(getHeight()).length());
		hd.endElement("", "", "height");

		addElement(hd, "codecType", null);
		// A null codecType or frameRate produces an empty element instead of being skipped.
		if (this.getCodecType() != null)
			hd.characters(getCodecType().toCharArray(), 0, getCodecType()
					.length());
		hd.endElement("", "", "codecType");

		addElement(hd, "frameRate", null);
		if (this.getFrameRate() != null)
			hd.characters(getFrameRate().toCharArray(), 0, getFrameRate()
					.length());
		hd.endElement("", "", "frameRate");

		addElement(hd, "imageAtFramePath", null);
		hd.endElement("", "", "imageAtFramePath");

		hd.endElement("", "", tagName);

		super.appendXML(hd, tagName);
	}

	@Override
	public void initAttribute(Attributes atts) {
		// SAX Attributes.getValue returns null for an absent attribute, so id, codecType and
		// frameRate can become null here, replacing their "" defaults.
		this.id = atts.getValue("id");
		this.width = getInt(atts.getValue("width"));
		this.height = getInt(atts.getValue("height"));
		this.codecType = atts.getValue("codecType");
		this.frameRate = atts.getValue("frameRate");
	}

	@Override
	public void characters(String uri, String localName, String value) {
		// Each child element's text is assigned according to the element's local name, and unknown
		// names are ignored.
		if ("id".equals(localName)) {
			this.id = value;
		} else if ("width".equals(localName)) {
			this.width = getInt(value);
		} else if ("height".equals(localName)) {
			this.height = getInt(value);
		} else if ("frameRate".equals(localName)) {
			this.frameRate = value;
		} else if ("codecType".equals(localName)) {
			this.codecType = value;
		}
	}

	@Override
	public String toString() {
		return "MediaMetaData{" + "id='" + id + '\'' + ", width=" + width
				+ ", height=" + height + ", frameRate='" + frameRate + '\''
				+ ", codecType='" + codecType + '\'' + '}';
	}
}
