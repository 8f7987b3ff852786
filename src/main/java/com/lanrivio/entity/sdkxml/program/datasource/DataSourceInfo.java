/*
 * Stores one data-source string that is read from and written to a DataSource.db file in a given
 * directory. getInstance loads it through XMLHandler, and elementValue picks up the text of the
 * DataSource element. save hands the file path and the DataSource element name to the base class.
 * appendXML writes the element with a type attribute of json and the string as its text.
 */
package com.lanrivio.entity.sdkxml.program.datasource;

import com.lanrivio.device.entity.BaseParam;
import com.lanrivio.device.entity.util.xml.XMLHandler;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class DataSourceInfo extends BaseParam {

    private static final String SAVE_NAME = "DataSource.db";

    public String getmDataSource() {
        return mDataSource;
    }

    public void setmDataSource(String mDataSource) {
        this.mDataSource = mDataSource;
    }

    private String mDataSource;

    public static DataSourceInfo getInstance(String path) {
        // The argument is a directory, and the file name is appended here the same way save builds
        // its path.
        return XMLHandler.getDataSource(path + "/" + SAVE_NAME);
    }

    @Override
    public void elementValue(String parentPath, String qNameTag, String data) {
        if ("DataSource".equals(qNameTag)) {
            mDataSource = data;
        }
    }

    @Override
    public void appendXML(TransformerHandler th, String eleName) throws SAXException {
        AttributesImpl atts = new AttributesImpl();
        addAttribute(atts, "type", "json");
        addElement(th, eleName, atts);
        // A null string produces an empty element instead of failing on toCharArray.
        if (mDataSource != null) {
            th.characters(mDataSource.toCharArray(), 0, mDataSource.length());
        }
        // Closes the element opened by addElement, so both calls must use the same eleName.
        th.endElement("", "", eleName);
    }

    public void save(String path) {
        super.save(path + "/" + SAVE_NAME, "DataSource");
    }
}
