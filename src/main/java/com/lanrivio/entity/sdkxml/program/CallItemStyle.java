/*
 * Describes one ItemStyle of a Call window: its id, width, font size, and its font and background
 * colors. CallParam creates one instance per ItemStyle element. Then characters fills the fields
 * as each child value arrives. Plain fields are matched by element name, but the two colors are
 * matched by the end of the path, because both color nodes use the same element name, RGB.
 */
package com.lanrivio.entity.sdkxml.program;

import com.data.util.ColorUtil2;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;

/**
 * 呼叫组件ItemStyle节点
 */
public class CallItemStyle extends BaseHandler {
	@FieldPath(value = "/Program/PageList/Page/WindowsList/Windows/Call/ItemStyleList/ItemStyle/width", valueType = FieldPath.Type.Integer)
	private int width;
	@FieldPath(value = "/Program/PageList/Page/WindowsList/Windows/Call/ItemStyleList/ItemStyle/BackColor/RGB", valueType = FieldPath.Type.Integer)
	private int backColor;
	@FieldPath(value = "/Program/PageList/Page/WindowsList/Windows/Call/ItemStyleList/ItemStyle/fontSize", valueType = FieldPath.Type.Integer)
	private int fontSize;
	@FieldPath(value = "/Program/PageList/Page/WindowsList/Windows/Call/ItemStyleList/ItemStyle/FontColor/RGB", valueType = FieldPath.Type.Integer)
	private int fontColor;
	public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/Call/ItemStyleList/ItemStyle";
	@FieldPath(value = "/Program/PageList/Page/WindowsList/Windows/Call/ItemStyleList/ItemStyle/id", valueType = FieldPath.Type.String)
	private String id;

	public String getId() {
		return id;
	}

	public int getBackColor() {
		return backColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getFontColor() {
		return fontColor;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Lets callers replace the parsed background color; the given value is stored as is, without
	 * the toOpaqueColor conversion that parsing applies.
	 */
	public void setBackColor(int backColor) {
		this.backColor = backColor;
	}

	@Override
	public void characters(String xpath, String name, String value) {
		if ("id".equals(name)) {
			this.id = value;
		} else if ("width".equals(name)) {
			width = getInt(value);
		} else if ("fontSize".equals(name)) {
			fontSize = getInt(value);
		} else if (xpath.endsWith("/FontColor/RGB")) {
			fontColor = ColorUtil2.toOpaqueColor(getInt(value));
		} else if (xpath.endsWith("/BackColor/RGB")) {
			backColor = ColorUtil2.toOpaqueColor(getInt(value));
		}
	}
}
