/*
 * Holds one transparent parameter entry made of an id, a path and an item value; each setter
 * returns this so settings can be chained.
 */
package com.lanrivio.device.entity;

public class ThirdTransparentParam extends BaseParam {
	
	private int mId = 0;
	private String mPath;
	private int mItem;
	
	public int getId() {
		return mId;
	}
	public ThirdTransparentParam setId(int id) {
		this.mId = id;
		return this;
	}
	public String getPath() {
		return mPath;
	}
	public ThirdTransparentParam setPath(String path) {
		this.mPath = path;
		return this;
	}
	public int getItem() {
		return mItem;
	}
	public ThirdTransparentParam setItem(int item) {
		this.mItem = item;
		return this;
	}

}
