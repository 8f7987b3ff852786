/*
 * Holds one inserted-text message as plain data, namely a string id, a name, content and begin and
 * end Calendar times, with setters that return this for chaining.
 */
package com.dalmedor.protocol.serversdk.data;

import java.util.Calendar;

public class InsertMessage {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string; InsertCharInfo.toByte parses it as an int, and InsertCharInfo.create
	 * stores the decoded int as decimal text.
	 */
	private String id;
	
	private String msgName;

	private String content;

	private Calendar beginTime;

	private Calendar endTime;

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

}
