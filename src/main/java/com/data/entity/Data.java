/*
 * Fills a table cell from parsed XML text. The text of the id element goes through getInt to
 * become the column id, and the text of the value element is kept as it is. The text of every
 * element, whatever its name, is still passed on to BaseHandler.
 */
package com.data.entity;

import com.lanrivio.entity.sdkxml.BaseHandler;

/**
 * One cell of a table row: the column id and its text.
 */
public class Data extends BaseHandler {
    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void characters(String uri, String localName, String text) {
        if ("id".equals(localName)) {
            id = getInt(text);
        } else if ("value".equals(localName)) {
            value = text;
        }
        super.characters(uri, localName, text);
    }

    @Override
    public String toString() {
        return "Data{id=" + id + ", value='" + value + "'}";
    }
}
