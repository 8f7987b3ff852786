/*
 * Gathers the Data rows of one table element: each Data element met while parsing gets a new Data
 * object, which is appended in document order and returned as the callback for that element.
 */
package com.data.entity;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Table节点
 *  
 */
public class DataList extends BaseHandler {

    private final static Logger LOGGER = Logger.getLogger("GeneralData", "ADAPTER");

    private List<Data> dataList = new ArrayList<Data>();

    public List<Data> getDataList() {
        return dataList;
    }

    public void setDataList(List<Data> dataList) {
        this.dataList = dataList;
    }

    @Override
    protected XmlHandlerCallback createElement(String localName) {
        if ("Data".equals(localName)) {
            Data data = new Data();
            dataList.add(data);
            // Both lines log once for every Data element, and the list text grows with each row
            // added.
            LOGGER.i("Table data:" + dataList.toString());
            LOGGER.i("Table data:" + data.toString());
            return data;
        }
        return super.createElement(localName);
    }

    @Override
    public void characters(String uri, String localName, String text) {
        super.characters(uri, localName, text);
    }

}
