/*
 * One looping time window. Parsing gathers the begin and end times and one PlaySpan per non-empty
 * programNo, and getPlaySpan then hands these out in rotation while now lies inside the window.
 * index keeps the last span returned, and mProgramTime the seconds of the window already accounted
 * for; both reset once the window is left. Each returned span starts now, and its end is capped so
 * it does not run past the window.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.util.TimeUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeLoopItem extends BaseHandler {
    private static final Logger LOGGER = Logger.getLogger("TimeLoopItem", "PARSER");
    private Calendar beginTime;
    private Calendar endTime;
    private String folderPath;

    /**
     * -1 means nothing has been handed out since the window was entered, which makes the next call
     * skip ahead by the elapsed time.
     */
    private int index = -1;
    private long mProgramTime = 0;

    private List<String> mProgramNos = new ArrayList<String>();

    private List<PlaySpan> programs = new ArrayList<PlaySpan>();

    /**
     * Gives every span this item's own Calendar objects, not copies, and returns the live list.
     */
    public List<PlaySpan> getPrograms() {
        for (PlaySpan span : programs) {
            span.setBeginTime(beginTime);
            span.setEndTime(endTime);
        }

        return programs;
    }

    @Override
    public void characters(String xpath, String qName, String value) {
        if ("programNo".equals(qName)) {
            if (value == null || value.isEmpty()) {
                return;
            }
            mProgramNos.add(value);
            PlaySpan span = new PlaySpan();
            // The span copies the folder path current at this moment, so setFolderPath must come
            // before the programNo elements are parsed.
            span.setFolderPath(getFolderPath());
            span.setProgramNo(value);
            programs.add(span);
            return;
        }
        if ("beginTime".equals(qName)) {
            beginTime = TimeUtil2.parseCompactCalendar(value);
            return;
        }
        if ("endTime".equals(qName)) {
            endTime = TimeUtil2.parseCompactCalendar(value);
            return;
        }
    }

    public PlaySpan getPlaySpan() {
        Calendar cur = Calendar.getInstance();
        LOGGER.i("getPlaySpan:start["
                + TimeUtil2.formatCalendar(getBeginTime(), "yyyy-MM-dd HH:mm:ss") + "],cur["
                + TimeUtil2.formatCalendar(cur, "yyyy-MM-dd HH:mm:ss") + "],end["
                + TimeUtil2.formatCalendar(getEndTime(), "yyyy-MM-dd HH:mm:ss") + "]");
        // Active only when begin <= now < end; both times must have been parsed.
        if (getBeginTime().after(cur) || !cur.before(getEndTime())) {
            // outside this item's time span
            index = -1;
            mProgramTime = 0;
            return null;
        }

        return getCurrentPlaySpan();
    }

    private PlaySpan getCurrentPlaySpan() {
        if (programs.isEmpty()) {
            return null;
        }

        Calendar cur = Calendar.getInstance();
        PlaySpan span = null;
        int size = programs.size();
        if (index >= 0) { // a program was played last time
            span = programs.get(index);

            if (span.getProgram().getLoopPageIndex() >= 0) { // loop page: replay it
                setPlaySpanTime(cur, span);
            } else { // other programs: move to the next one
                index++;
                if (index >= size) { // reset index.
                    index = 0;
                }
                span = programs.get(index);
                setPlaySpanTime(cur, span, span.getProgram().getProgramTime());
            }
            return span;
        }

        // First call in the window: skip the programs that would already have finished since the
        // window began. Example: a window begun at 09:00, with now 09:05, gives goTime 300. With
        // programs of 120 and 240 seconds, the first is skipped, leaving 180, and the second is
        // returned with 60 seconds left.
        long goTime = (cur.getTimeInMillis() - getBeginTime().getTimeInMillis()) / 1000;
        LOGGER.i("goTime=" + goTime);

        mProgramTime = mProgramTime + goTime;
        int zeroRun = 0;
        do {
            index++;
            if (index >= size) { // reset index.
                index = 0;
            }
            span = programs.get(index);

            if (span.getProgram().getLoopPageIndex() >= 0) { // first loop page
                setPlaySpanTime(cur, span);
                break;
            }

            long pt = span.getProgram().getProgramTime();
            if (pt > goTime) {
                setPlaySpanTime(cur, span, pt - goTime);
                break;
            }

            span = null;
            goTime = goTime - pt;
            // Counts zero-length programs in a row, so a rotation made only of them ends with null
            // instead of looping forever.
            zeroRun = pt > 0 ? 0 : zeroRun + 1;
            if (zeroRun >= size) { // a whole rotation without any duration
                break;
            }
        } while (true);
        return span;
    }

    private void setPlaySpanTime(Calendar cur, PlaySpan span) {
        span.setBeginTime(cur);
        span.setEndTime(getEndTime());
    }

    /**
     * Caps the span at the window's remaining seconds, allowing up to 2 seconds over. Example with
     * a 3600-second window and mProgramTime 3500: a time of 300 exceeds 102, so the span ends in
     * 100 seconds and mProgramTime becomes 3600. A time of 101 is kept whole, and mProgramTime
     * becomes 3601.
     */
    private void setPlaySpanTime(Calendar cur, PlaySpan span, long time) {
        long spanTime = (getEndTime().getTimeInMillis() - getBeginTime().getTimeInMillis()) / 1000;
        LOGGER.i("index[" + index + "],pt[" + time + "],st[" + spanTime + "],mProgramTime[" + mProgramTime + "]");
        if (time > (spanTime - mProgramTime + 2)) { // 2 seconds of tolerance
            span.setBeginTime(cur);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(end.getTimeInMillis() + (spanTime - mProgramTime) * 1000);
            span.setEndTime(end);
            mProgramTime = spanTime;
        } else {
            span.setBeginTime(cur);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(end.getTimeInMillis() + time * 1000);
            span.setEndTime(end);
            mProgramTime = mProgramTime + time;
        }
    }

    public Calendar getBeginTime() {
        return beginTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    @Override
    public String getFolderPath() {
        return folderPath;
    }

    @Override
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
