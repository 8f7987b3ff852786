/*
 * XStream model for a Params element, holding a nested ResponseStatus plus object and id strings.
 * object is written only through setRetObj and read through getObject.
 */
package com.qualarex.communication.ehome.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 
 * 类描述：Params XML描述
 */
@XStreamAlias("Params")
public class Params {
	// 响应状态
	private ResponseStatus ResponseStatus;

	private String object;

	private String id;

	public String getObject() {
        return this.object;
    }

    public void setRetObj(String object) {
        this.object = object;
    }

	public String getId() {
		return this.id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public Params() {}

	/**
	 * Leaves object and id null.
	 */
	public Params(ResponseStatus responseStatus) {
		this.ResponseStatus = responseStatus;
	}

	public ResponseStatus getResponseStatus() {
		return ResponseStatus;
	}

	public void setResponseStatus(ResponseStatus responseStatus) {
		ResponseStatus = responseStatus;
	}


}
