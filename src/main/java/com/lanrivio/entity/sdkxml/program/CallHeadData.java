/*
 * Captures one HeadData entry of a Call window, an integer id and a text data value, which
 * characters fills as the parser reports each child element. CallParam creates one instance per
 * HeadData element and keeps it in its head-data list.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;

/**
 * 呼叫组件HeadData节点
 */
public class CallHeadData extends BaseHandler {
	@FieldPath(value = XPATH + "/data", valueType = FieldPath.Type.String)
	private String data;
	public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/Call/HeadDataList/HeadData";
	@FieldPath(value = XPATH + "/id", valueType = FieldPath.Type.Integer)
	private int id;

	public int getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	@Override
	public void characters(String xpath, String name, String value) {
		if ("id".equals(name)) {
			id = getInt(value);
		} else if ("data".equals(name)) {
			data = value;
		}
	}

	@Override
	public String toString() {
		return "CallHeadData{" +
				"id=" + id +
				", data='" + data + '\'' +
				'}';
	}
}
