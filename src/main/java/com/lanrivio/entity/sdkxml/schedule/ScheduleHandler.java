/*
 * Base for schedule handlers whose characters callback drops all element text.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.lanrivio.entity.sdkxml.BaseHandler;

public class ScheduleHandler extends BaseHandler {
    @Override
    public void characters(String xpath, String qName, String value) {
    }
}
