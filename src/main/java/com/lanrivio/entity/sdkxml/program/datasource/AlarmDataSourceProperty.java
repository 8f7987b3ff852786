/*
 * Parses the AlarmDataSourceProperty element of a program window, found at XPATH, by handing its
 * PictureProperty and AlarmDataSource children to new child handlers that fill themselves from
 * their own text. The parent keeps the references and exposes them through getters, which return
 * null until the matching child element has been seen.
 */
package com.lanrivio.entity.sdkxml.program.datasource;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

/**
 * 告警信息数据源
 */
public class AlarmDataSourceProperty extends BaseHandler {
    public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/AlarmDataSourceProperty";
    private PictureProperty mPictureProperty;
    private AlarmDataSource mAlarmDataSource;

    @Override
    protected XmlHandlerCallback createElement(String qName) {
        // Each matching start tag creates a fresh handler, so a repeated child replaces the
        // earlier one; any other tag is passed to the base class.
        if ("PictureProperty".equals(qName)) {
            mPictureProperty = new PictureProperty();
            return mPictureProperty;
        } else if ("AlarmDataSource".equals(qName)) {
            mAlarmDataSource = new AlarmDataSource();
            return mAlarmDataSource;
        }
        return super.createElement(qName);
    }

    public PictureProperty getPictureProperty() {
        return mPictureProperty;
    }

    public AlarmDataSource getAlarmDataSource() {
        return mAlarmDataSource;
    }
}
