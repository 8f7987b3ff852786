/*
 * Parses a CapturePic window: background picture id, IPC material number, display duration, and
 * whether it cancels automatically. Child values arrive in characters, which also records the name
 * of the last id element seen. createElement uses that name to decide whether an inline Material
 * element belongs to the background or to the IPC source. Without an inline element, either
 * Material is resolved lazily from the folder path by its getter.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;

public class CapturePic extends BaseHandler{
	public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/CapturePic";
	private String backPicId;
	private String folderPath;
	private Material mMaterial;
	private Material mIPCMaterial;
	private String ipcMaterialNo;
	private int duration;
	private boolean autoCancel = false;
	/**
	 * Starts as 0, so a Material element that comes before either id element falls through to the
	 * default handler.
	 */
	private String mLastId = "0";
	@Override
	public void setFolderPath(String path) {
		this.folderPath = path;
	}
	public String getBackImagePath(){
		return folderPath+"/"+backPicId;
	}
	public Material getMaterial() {
		if (mMaterial == null) {
			mMaterial = Parser.parseMaterial(folderPath, backPicId);
		}
		return mMaterial;
	}

	public Material getIpcMaterial() {
		if (mIPCMaterial == null) {
			mIPCMaterial = Parser.parseMaterial(folderPath, ipcMaterialNo);
		}
		return mIPCMaterial;
	}
	@Override
	protected XmlHandlerCallback createElement(String qName) {
		if ("Material".equals(qName)) {
			if ("backPicId".equals(mLastId)) {
				mMaterial = new Material();
				mMaterial.setId(backPicId);
				return mMaterial;
			} else if ("ipcMaterialNo".equals(mLastId)) {
				mIPCMaterial = new Material();
				mIPCMaterial.setId(ipcMaterialNo);
				return mIPCMaterial;
			}
		}
		return super.createElement(qName);
	}
	@Override
	public void characters(String path, String name, String value) {
		if ("backPicId".equals(name)) {
			backPicId = value;
			mLastId = name;
		} else if ("ipcMaterialNo".equals(name)) {
			ipcMaterialNo = value;
			mLastId = name;
		} else if ("cancelType".equals(name)) {
			// Only the value auto sets the flag; any other cancel type leaves it as it was, false
			// by default.
			if ("auto".equals(value)) {
				autoCancel = true;
			}
		} else if ("duration".equals(name)) {
			duration = getInt(value);
		}
	}
	public int getDuration() {
		return duration;
	}
	public boolean isAutoCancel() {
		return autoCancel;
	}
	public String getBackPicPath() {
		return folderPath + "/" + backPicId;
	}
	public String getIpcMaterialNo() {
		return ipcMaterialNo;
	}
}
