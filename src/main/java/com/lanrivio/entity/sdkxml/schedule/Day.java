/*
 * Plan for one day of the week, parsed from XML: text elements set the id and day-of-week fields,
 * and each PlaySpan child element becomes a new entry in an ordered list that getPlan exposes.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一天（星期几）的播放计划。
 */
public class Day extends ScheduleHandler {
    private int id;
    private Week dayOfWeek;

    private List<PlaySpan> playSpan ;

    public Day() {
        playSpan = new ArrayList<PlaySpan>(8);
    }

    public int getId() {
        return id;
    }

    public void addPlaySpan(PlaySpan span) {
        if (span == null) {
            return;
        }
        playSpan.add(span);
    }

    /**
     * Returns the live list, so changes made by the caller affect this day.
     */
    public List<PlaySpan> getPlan() {
        return playSpan;
    }

    public Week getDayOfWeek() {
        return dayOfWeek;
    }

    @Override
    protected XmlHandlerCallback createElement(String tagName) {
        if("PlaySpan".equals(tagName)){
            // The span is added while still empty and returned so the parser fills it in place.
            PlaySpan span = new PlaySpan() ;
            addPlaySpan(span);
            return span ;
        }
        return super.createElement(tagName);
    }

    @Override
    public void characters(String uri, String qName, String characters) {
        if ("id".equals(qName)) {
            this.id = getInt(characters);
        } else if ("dayOfWeek".equals(qName)) {
            this.dayOfWeek = Week.get(characters);
        }
    }
}
