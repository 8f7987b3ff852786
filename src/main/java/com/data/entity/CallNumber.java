/*
 * Collects the rowCount, colCount and refreshType text of a parsed XML element, and builds one
 * DataList child for each DataList element, kept in the order the elements are met. Element
 * creation and text delivery arrive through the BaseHandler callbacks, which this class overrides
 * before handing each call on to the base class.
 */
package com.data.entity;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

public class CallNumber extends BaseHandler {

    private final static Logger LOGGER = Logger.getLogger("GeneralData", "ADAPTER");
    private int rowCount;
    private int colCount;
    private String refreshType;
    private List<DataList> ItemDataList = new ArrayList<>();

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public String getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }

    public List<DataList> getItemDataList() {
        return ItemDataList;
    }

    public void setItemDataList(List<DataList> itemDataList) {
        ItemDataList = itemDataList;
    }

    @Override
    protected XmlHandlerCallback createElement(String localName) {
        if ("DataList".equals(localName)) {
            DataList dataList = new DataList();
            ItemDataList.add(dataList);
            return dataList;
        }
        return super.createElement(localName);
    }

    @Override
    public void characters(String uri, String localName, String text) {
        if ("rowCount".equals(localName)) {
            // Integer.valueOf throws NumberFormatException for blank or non-numeric text.
            rowCount = Integer.valueOf(text);
        } else if ("colCount".equals(localName)) {
            colCount = Integer.valueOf(text);
        } else if ("refreshType".equals(localName)) {
            refreshType = text;
        }

        super.characters(uri, localName, text);
    }
}
