/*
 * Describes a touch button. characters collects the background picture id and the link settings
 * (hyperlinkType, pageId, windowId), createElement attaches a Material stamped with the picture
 * id, and getTouchProperty turns the link settings into a TouchProperty.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;

public class LinkButton extends BaseHandler {// 按钮

	public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/LinkButton";

	private String backPicId;
	private String folderPath;
	private Material mMaterial;
	/**
	 * "-1" is kept when the XML has no windowId or pageId element.
	 */
	private String windowId = "-1";
	private String pageId = "-1";
	private TouchProperty mTouchProperty;

	private boolean popWindow = false;

	private boolean linkWindow = false;

	public Material getMaterial() {
		return mMaterial;
	}

	public void setMaterial(Material mMaterial) {
		this.mMaterial = mMaterial;
	}

	public String getBackImagePath() {
		return folderPath + "/" + backPicId;
	}

	@Override
	public void setFolderPath(String folder) {
		folderPath = folder;
	}

	public String getBackPicPath() {
		return folderPath + "/" + backPicId;
	}

	@Override
	protected XmlHandlerCallback createElement(String qName) {
		if ("Material".equals(qName)) {
			mMaterial = new Material();
			mMaterial.setId(backPicId);
			return mMaterial;
		}
		return super.createElement(qName);
	}

	public TouchProperty getTouchProperty() {
		// Built once from the fields as they stand at the first call and then cached, so link
		// settings read after that call are not reflected.
		if (mTouchProperty == null) {
			mTouchProperty = new TouchProperty();
			mTouchProperty.setLinkWindow(linkWindow).setPageId(pageId)
					.setPopWindow(popWindow).setWindowId(windowId);
		}
		return mTouchProperty;
	}

	@Override
	public void characters(String path, String tag, String value) {
		if ("backPicId".equals(tag)) {
			backPicId = value;
		} else if ("hyperlinkType".equals(tag)) {
			// Any value other than "window", including null, sets linkWindow to false.
			if ("window".equals(value)) {
				linkWindow = true;
			} else {
				linkWindow = false;
			}
		} else if ("pageId".equals(tag)) {
			pageId = value;
		} else if ("windowId".equals(tag)) {
			windowId = value;
		}
	}

}
