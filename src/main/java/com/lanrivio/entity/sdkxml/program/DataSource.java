/*
 * Tracks one data-source window by its materialNo. characters records the number, and the Material
 * comes either from a parsed Material child stamped with that number or from Parser on the first
 * getMaterial call, using the folder set by setFolderPath. getFilePath joins the same folder and
 * number.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;

public class DataSource extends BaseHandler {
	public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/DataSource";
	private String folderPath;
	private String materialNo;
	private Material mMaterial;

	public String getMaterialNo() {
		return materialNo;
	}

	public Material getMaterial() {
		// The Material is cached after the first load; until then it depends on folderPath and
		// materialNo already being set.
		if (mMaterial==null) {
			mMaterial=Parser.parseMaterial(folderPath, materialNo);
		}
		return mMaterial;
	}

	public DataSource setMaterial(Material mMaterial) {
		this.mMaterial = mMaterial;
		return this;
	}

	@Override
	protected XmlHandlerCallback createElement(String qName) {
		if ("Material".equals(qName)) {
			mMaterial = new Material();
			mMaterial.setId(getMaterialNo());
			return mMaterial;
		}
		return super.createElement(qName);
	}

	@Override
	public void characters(String path, String tag, String value) {
		if ("materialNo".equals(tag)) {
			materialNo = value;
		}
	}
	@Override
	public void setFolderPath(String folder) {
		this.folderPath=folder;
		
	}

	public String getFilePath() {
		return folderPath+"/"+materialNo;
	}

}
