/*
 * Models an inserted caption: a list of timed InsertMessage entries, a display position type, a
 * CharactersEffect and a Position. It is filled either from XML or in code with the setters. From
 * XML, initAttribute reads numeric msgPos and msgSize attributes, characters reads a msgPos name,
 * and createElement supplies the child objects. appendXML writes it back as one element carrying
 * version, msgPos and msgSize attributes, followed by the effect, the position and each message.
 * save and getDefaultMessage store and fetch the whole object through StorageApi.
 */
package com.lanrivio.entity.sdkxml.program;

import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.qualarex.communication.datacheck.Mark;
import com.qualarex.communication.datacheck.Opt;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.qualarex.storage.StorageApi;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 插播字幕
 */

public class InsertCharacter extends BaseHandler {

	private static final Logger LOGGER = Logger.getLogger(
			InsertCharacter.class.getSimpleName(), "PARSER");
	/**
	 * Position type codes kept in msgPos; setPositionType maps the names top, middle, bottom and
	 * selfDefine onto them.
	 */
	public static final int TOP = 1;
	public static final int MIDDLE = 2;
	public static final int BOTTOM = 3;
	public static final int SELF_DEFINE = 4;
	public static final int MAX_MESSAGE_SIZE = 6; // 最多6条消息

	private static final long serialVersionUID = 1L;
	@Mark
	@SerializedName(value = "insertMessageList") // 消息内容
	private List<InsertMessage> messageList;
	@Opt(data = "1,2,3,4")
	@SerializedName(value = "msgPosition") // 消息位置类型
	private int msgPos;
	@SerializedName(value = "msgSize") // 消息列表大小
	private int msgSize;

	@Mark
	@SerializedName(value = "characterEffect") // 特效
	private CharactersEffect effect = null;

	@Mark
	@SerializedName(value = "position") // 位置
	private Position position;

	/**
	 * These defaults apply only when the object is built in code; a parsed CharactersEffect
	 * element replaces this effect with a fresh one that does not carry these values.
	 */
	public InsertCharacter() {
		messageList = new ArrayList<InsertMessage>();
		setMsgPos(TOP);
		effect = new CharactersEffect();
		effect.setFontColor(0);
		effect.setFontSize(100);
		effect.setBackColor(0xFFFFFF);
		effect.setBackTransparent(128);
		effect.setScrollDirection("left");
		effect.setScrollSpeed(7);
		position = new Position();
	}

	public CharactersEffect getEffect() {
		return effect;
	}

	public List<InsertMessage> getMessageList() {
		return messageList;
	}

	public int getMsgPos() {
		return msgPos;
	}

	public InsertCharacter setMsgPos(int pos) {
		msgPos = pos;
		return this;
	}

	public void setMessageList(List<InsertMessage> list) {
		messageList = list;
	}

	public Position getPosition() {
		return position;
	}

	@Override
	protected XmlHandlerCallback createElement(String qName) {
		if ("Position".equals(qName)) {
			position = new Position();
			// The mode is set before the child is parsed, so the Position starts in resolution
			// mode unless its own content changes it.
			position.setPositionMode(Position.POS_MODE_RESOLUTION);
			return position;
		} else if ("CharactersEffect".equals(qName)) {
			effect = new CharactersEffect();
			return effect;
		} else if ("InsertMessage".equals(qName)) {
			// Each InsertMessage element is appended, so messages keep document order and
			// duplicates are all kept.
			InsertMessage msg = new InsertMessage();
			addMessage(msg);
			return msg;
		}
		return super.createElement(qName);
	}

	public void addMessage(InsertMessage msg) {
		messageList.add(msg);
	}

	/**
	 * Matching is exact and case-sensitive; an unknown or null name is logged and leaves msgPos
	 * unchanged.
	 */
	public void setPositionType(String type) {
		LOGGER.i("position=" + type);
		if ("top".equals(type)) {
			msgPos = TOP;
		} else if ("middle".equals(type)) {
			msgPos = MIDDLE;
		} else if ("bottom".equals(type)) {
			msgPos = BOTTOM;
		} else if ("selfDefine".equals(type)) {
			msgPos = SELF_DEFINE;
		}
	}

	/**
	 * Reverse mapping: any code other than 1, 2 or 3 gives "selfDefine", e.g. 4 or 0.
	 */
	private String getPositionString() {
		String t = "selfDefine";
		if (msgPos == TOP) {
			t = "top";
		} else if (msgPos == MIDDLE) {
			t = "middle";
		} else if (msgPos == BOTTOM) {
			t = "bottom";
		}
		return t;
	}

	@Override
	public void characters(String path, String tag, String value) {
		if ("msgPos".equals(tag)) {
			setPositionType(value);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(512);
		builder.append("InsertCharacter{");
		FieldFormatter.appendField(builder, "msgSize", msgSize);
		builder.append("messageList[");
		for (InsertMessage m : messageList) {
			builder.append(m.toString());
		}
		builder.append("],");
		FieldFormatter.appendField(builder, "msgPos", msgPos);
		if (position != null) {
			builder.append(position.toString());
		}
		builder.append(effect.toString());
		builder.append("]}");
		return builder.toString();
	}

	public void save() {
            // The current storage type is copied onto the schedule parameters before the caption
            // is handed to StorageApi.
            DeviceManager.getScheduleParam().setStoreType(BasicSetting.getCurrentStorageType());
		StorageApi.setInsertMsg(this);
	}

	public static InsertCharacter getDefaultMessage() {
		return StorageApi.getInsertMsg();
	}

	private static final String DB_NAME = "charMsg.db";

	
	// 清除没有起止时间的消息
	public void cleanNoTimeMessage() {
		// The loop walks backwards so that removing index i does not shift entries it has not yet
		// visited. With two timeless messages at 0 and 1, a forward loop would remove 0, move the
		// second message to 0 and skip it.
		for (int i = messageList.size() - 1; i >= 0; i--) {
			InsertMessage m = messageList.get(i);
			if (m.getEndTime() == null || m.getBeginTime() == null) {
				messageList.remove(i);
			}
		}
	}

	@Override
	public void initAttribute(Attributes attr){
		// Attributes carry msgPos as a number, whereas characters expects a position name; both
		// routes end up as the same code.
		msgPos = getInt(attr.getValue("msgPos"));
		msgSize = getInt(attr.getValue("msgSize"));
	}

	@Override
	public void appendXML(TransformerHandler hd, String tag)
			throws SAXException {
		AttributesImpl attr = new AttributesImpl();
		addAttribute(attr, "version", 1);
		addAttribute(attr, "msgPos", msgPos);
		addAttribute(attr, "msgSize", msgSize);
		addElement(hd, tag, attr);
		if (effect != null) {
			effect.appendXML(hd, "CharactersEffect");
		}

		if (position != null) {
			position.appendXML(hd, "Position");
		}
		for (InsertMessage msg : messageList) {
			msg.appendXML(hd, "InsertMessage");
		}
		hd.endElement("", "", tag);
	}

}
