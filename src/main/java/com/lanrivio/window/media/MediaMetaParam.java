/*
 * Holds the list of MediaMetaData records parsed from XML and writes them back out. During
 * parsing, each MediaMetaData element creates and appends a new record, and a MediaMetaList
 * element clears the list first, so a re-parse replaces the old items. appendXML writes a
 * version="2.0" root with a MediaMetaList of MediaMetaItem entries. Each entry carries a
 * materialNo and the nested record.
 */
package com.lanrivio.window.media;

import com.lanrivio.device.entity.BaseParam;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class MediaMetaParam extends BaseParam {
	private ArrayList<MediaMetaData> items = new ArrayList<MediaMetaData>();
	/**
	 * Points to the most recently appended item, which is also the last element of items.
	 */
	private MediaMetaData lastItem;

	public ArrayList<MediaMetaData> getItems() {
		return items;
	}

	public void addItem(MediaMetaData item) {
		lastItem = item;
		items.add(lastItem);
	}

	/**
	 * Returns the first item whose id equals the given id, or null if none does. An item with a
	 * null id throws inside the try block and is skipped.
	 */
	public MediaMetaData findById(String id) {
		for (MediaMetaData item : items) {
			try {
				if (item.getId().equals(id))
					return item;
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	protected XmlHandlerCallback createElement(String localName) {
		if ("MediaMetaData".equals(localName)) {
			MediaMetaData dmb = new MediaMetaData();
			addItem(dmb);
			return dmb;
		}
		if ("MediaMetaList".equals(localName)) {
			// The list is cleared and the element is still handed to the superclass, which returns
			// its own callback for it.
			items.clear();
		}
		return super.createElement(localName);
	}

	@Override
	protected boolean save(String uri, String localName) {
		return super.save(uri, localName);
	}

	@Override
	public void appendXML(TransformerHandler hd, String tagName)
			throws SAXException {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "", "version", "", "2.0");
		hd.startElement("", "", tagName, atts);
		// 可以创建若干个子节点。
		atts.clear();

		hd.startElement("", "", "MediaMetaList", atts);
		for (int i = 0; i < items.size(); ++i) {
			MediaMetaData profile = items.get(i);
			atts.clear();
			hd.startElement("", "", "MediaMetaItem", atts);

			atts.clear();
			hd.startElement("", "", "materialNo", atts);
			// materialNo repeats the item's id, and the same id is written again inside the nested
			// MediaMetaData element.
			hd.characters(profile.getId().toCharArray(), 0, profile.getId()
					.length());
			hd.endElement("", "", "materialNo");

			profile.appendXML(hd, "MediaMetaData");
			hd.endElement("", "", "MediaMetaItem");
		}
		hd.endElement("", "", "MediaMetaList");
		hd.endElement("", "", tagName);

		super.appendXML(hd, tagName);
	}

	@Override
	public String toString() {
		return "MediaMetaParam:[" + Arrays.toString(items.toArray()) + "]";
	}
}
