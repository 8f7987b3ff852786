/*
 * Collects the settings of a Call window from the program XML: table shape and template, direction
 * and alignment, background picture id, and lists of header entries and item styles. The parser
 * feeds child values to characters, which turns text keywords into integer codes. It calls
 * createElement whenever a nested HeadData, ItemStyle or Material element starts. The background
 * Material comes either from an inline Material element or, on first request, from
 * Parser.parseMaterial using the folder path and backPicId, so setFolderPath must run before
 * getMaterial.
 */
package com.lanrivio.entity.sdkxml.program;

import android.view.Gravity;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;

import java.util.ArrayList;
import java.util.List;

public class CallParam extends BaseHandler{
	public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/Call";
	@FieldPath(value = "/sdcard/dmb/infoData", valueType = FieldPath.Type.String)
	private String folderPath;
	/**
	 * Defaults to template 1; setTableType only overwrites it for the names template1 to
	 * template6, so for example template3 gives 3 and any other name keeps the current value.
	 */
	@FieldPath(value = XPATH + "/tableType", valueType = FieldPath.Type.String)
	private int tableType = 1;
	private String materialNo;
	private Material mMaterial;
	@FieldPath(value = XPATH + "/tableRow", valueType = FieldPath.Type.Integer)
	private int tableRow;
	@FieldPath(value = XPATH + "/tableColumn", valueType = FieldPath.Type.Integer)
	private int tableColumn;
	@FieldPath(value = XPATH + "/tableDirection", valueType = FieldPath.Type.String)
	private String tableDirection;
	@FieldPath(value = XPATH + "/backPicId", valueType = FieldPath.Type.Integer)
	private String backPicId;
	@FieldPath(value = XPATH + "/refreshDirection", valueType = FieldPath.Type.String)
	private int refreshDirection;
	@FieldPath(value = XPATH + "/alignType", valueType = FieldPath.Type.String)
	private int alignType;
	/**
	 * Both lists are filled in document order, and their getters return these same list objects,
	 * so callers see and can change the stored entries.
	 */
	private List<CallHeadData> headData = new ArrayList<CallHeadData>();
	private List<CallItemStyle> itemStyle = new ArrayList<CallItemStyle>();

	@MethodPath(value = CallHeadData.XPATH, className = CallHeadData.class)
	public void addHeadData(CallHeadData headData) {
		this.headData.add(headData);
	}

	@MethodPath(value = CallItemStyle.XPATH, className = CallItemStyle.class)
	public void addItemStyle(CallItemStyle itemStyle) {
		this.itemStyle.add(itemStyle);
	}
	public int getPlayTime(){
		return 0;
	}
	/**
	 * Resolves lazily, once. The first call with no Material yet builds it from folderPath and
	 * backPicId, and later calls reuse the cached object, including one built by createElement or
	 * given to setMaterial.
	 */
	public Material getMaterial() {
		if (mMaterial == null) {
			mMaterial = Parser.parseMaterial(folderPath, backPicId);
		}
		return mMaterial;
	}

	public void setMaterial(Material material) {
		this.mMaterial = material;
	}

	@Override
	public void setFolderPath(String path) {
		this.folderPath = path;
	}

	/**
	 * Example: folderPath /data and backPicId 12 give /data/12.
	 */
	public String getBackPicPath() {
		return folderPath + "/" + backPicId;
	}

	public boolean isVertical() {
		return "vertical".equals(tableDirection);
	}

	public int getTableColumn() {
		return tableColumn;
	}

	public int getTableRow() {
		return tableRow;
	}

	public int getRefreshDirection() {
		return refreshDirection;
	}

	public int getAlignType() {
		return alignType;
	}

	public List<CallItemStyle> getItemStyle() {
		return itemStyle;
	}

	public int getTableType() {
		return tableType;
	}

	public List<CallHeadData> getHeadData() {
		return headData;
	}

	private void setTableType(String type) {
		if ("template1".equals(type)) {
			this.tableType = 1;
		} else if ("template2".equals(type)) {
			this.tableType = 2;
		} else if ("template3".equals(type)) {
			this.tableType = 3;
		} else if ("template4".equals(type)) {
			this.tableType = 4;
		} else if ("template5".equals(type)) {
			this.tableType = 5;
		} else if ("template6".equals(type)) {
			this.tableType = 6;
		}
	}
	@Override
	public XmlHandlerCallback createElement(String qName) {
		// Each new child is added to its list before its own elements are parsed, so the list
		// entry fills in as parsing goes on; a second Material element replaces the first one.
		if ("HeadData".equals(qName)) {
			CallHeadData head = new CallHeadData();
			addHeadData(head);
			return head;
		} else if ("ItemStyle".equals(qName)) {
			CallItemStyle itemStyle = new CallItemStyle();
			addItemStyle(itemStyle);
			return itemStyle;
		} else if ("Material".equals(qName)) {
			mMaterial = new Material();
			return mMaterial;
		}
		return super.createElement(qName);
	}

	@Override
	public void characters(String xpath, String name, String value) {
		if ("materialNo".equals(name)) {
			this.materialNo = value;
		} else if ("tableRow".equals(name)) {
			tableRow = getInt(value);
		} else if ("tableColumn".equals(name)) {
			tableColumn = getInt(value);
		} else if ("tableDirection".equals(name)) {
			tableDirection = value;
		} else if ("tableType".equals(name)) {
			setTableType(value);
		} else if ("backPicId".equals(name)) {
			this.backPicId = value;
		} else if ("alignType".equals(name)) {
			// Values other than left, right and middle leave alignType unchanged, which is 0
			// unless it was set before.
			if ("left".equals(value)) {
				alignType = Gravity.LEFT;
			} else if ("right".equals(value)) {
				alignType = Gravity.RIGHT;
			} else if ("middle".equals(value)) {
				alignType = Gravity.CENTER;
			}
		} else if ("refreshDirection".equals(name)) {
			// Codes are upTodown 1, downToup 2, leftToright 3 and rightToleft 4; any other value
			// keeps the previous code.
			if ("upTodown".equals(value)) {
				refreshDirection = 1;
			} else if ("downToup".equals(value)) {
				refreshDirection = 2;
			} else if ("leftToright".equals(value)) {
				refreshDirection = 3;
			} else if ("rightToleft".equals(value)) {
				refreshDirection = 4;
			}
		}
	}
}
