/*
 * Holds one color taken from an RGB child element; a parent handler creates it for a color node
 * and reads the stored integer through getRgb.
 */
package com.lanrivio.entity.sdkxml.program;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;

public class BackgroundColor extends BaseHandler{
	public static final String XPATH = "BackgroundColor";
	private static final Logger LOGGER = Logger.getLogger(XPATH,"PARSER");
	private int rgb;
	@Override
	public void characters(String xpath, String name, String value) {
		if("RGB".equals(name)){
			rgb=getInt(value);
			
			LOGGER.d(rgb+"");
		}
	}
	public int getRgb() {
		return rgb;
	}


}
