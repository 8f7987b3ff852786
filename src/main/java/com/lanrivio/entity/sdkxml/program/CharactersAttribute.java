/*
 * Gathers the text attributes of a characters element: style, content, font size, alignment,
 * background type, transparency and picture id. elementValue takes the scalar child values by
 * element name and still passes every value on to the base implementation. createElement gives the
 * FontColor and BackColor child elements their own BackgroundColor handlers, which keep the RGB
 * value that getFontColor and getBackColor expose.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

public class CharactersAttribute extends BaseHandler{
	private String characterStyle;
	private int fontSize;
	private String backgroundType;
	/**
	 * Both color holders stay null unless the matching element appears, so callers of getFontColor
	 * and getBackColor must handle null.
	 */
	private BackgroundColor backColor;
	private int backTransparent;
	private BackgroundColor fontColor;
	private int backPicId;
	private String characterContent;
	private String verticaAlignType;
	private String alignType;
	private String folderPath;
	@Override
	public void elementValue(String xpath, String name, String value) {
		if("fontSize".equals(name)){
			fontSize = getInt(value);
		}else if("backgroundType".equals(name)){
			backgroundType = value;
		}else if("backTransparent".equals(name)){
			backTransparent = getInt(value);
		}else if("alignType".equals(name)){
			alignType = value;
		}else if("verticaAlignType".equals(name)){
			verticaAlignType = value;
		}else if("characterContent".equals(name)){
			characterContent = value;
		}else if("backPicId".equals(name)){
			backPicId = getInt(value);
		}else if("characterStyle".equals(name)){
			characterStyle = value;
		}
		super.elementValue(xpath, name, value);
	}
	@Override
	protected XmlHandlerCallback createElement(String name) {
		if ("FontColor".equals(name)) {
			fontColor = new BackgroundColor();
			return fontColor;
		} else if ("BackColor".equals(name)) {
			backColor = new BackgroundColor();
			return backColor;
		}
		return super.createElement(name);
	}
	@Override
	protected void setFolderPath(String path) {
		this.folderPath=path;
	}
	@Override
	public String getFolderPath() {
		return folderPath;
	}
	public int getFontSize() {
		return fontSize;
	}
	public BackgroundColor getFontColor() {
		return fontColor;
	}
	public String getBackgroundType() {
		return backgroundType;
	}
	public BackgroundColor getBackColor() {
		return backColor;
	}
	public String getAlignType() {
		return alignType;
	}
	public int getBackTransparent() {
		return backTransparent;
	}
	public String getCharacterContent(){
		return characterContent;
	}
	public int getBackPicId() {
		return backPicId;
	}
	public String getCharacterStyle(){
		return characterStyle;
	}
	public String getVerticaAlignType() {
		return verticaAlignType;
	}
}
