/*
 * Schedule built from LoopTimeSpan elements, each a TimeLoopItem with its own window and program
 * rotation. getPlaySpan asks the items in document order and returns the first span an active item
 * gives. getEmptyTime reports the earliest item start still ahead.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeLoop extends BaseSchedule {

    private List<TimeLoopItem> programs = new ArrayList<TimeLoopItem>();

    @Override
    protected XmlHandlerCallback createElement(String name) {
        if ("LoopTimeSpan".equals(name)) {
            TimeLoopItem item = new TimeLoopItem();
            programs.add(item);
            return item;
        }
        return super.createElement(name);
    }

    @Override
    public void asyncLoadProgram() {
        super.asyncLoadProgram();

        for (TimeLoopItem item : programs) {
            loadProgram(item.getPrograms());
        }
    }

    @Override
    public PlaySpan getPlaySpan() {
        if (isStop()) {
            return null;
        }

        if (programs.isEmpty()) {
            return null;
        }

        // If windows overlap, the earlier item in the list wins.
        for (TimeLoopItem item : programs) {
            PlaySpan playspan = item.getPlaySpan();
            if (playspan != null) {
                return playspan;
            }
        }
        return null;
    }

    /**
     * Returns the earliest item begin strictly after now, or null when there is none. It makes the
     * same selection as getEmptyTime but returns a Calendar.
     */
    Calendar getNearStartTime() {
        Calendar cur = Calendar.getInstance();
        Calendar startTime = null;
        for (TimeLoopItem item : programs) {
            if (cur.before(item.getBeginTime())) {
                if (startTime == null) {
                    startTime = item.getBeginTime();
                } else if (item.getBeginTime().before(startTime)) {
                    startTime = item.getBeginTime();
                }
            }
        }
        return startTime;
    }

    /**
     * Example: at 10:00 with items starting at 09:00, 12:00 and 11:00, the 09:00 item is skipped
     * as started and 11:00 is returned in epoch milliseconds. With no item ahead, or no items at
     * all, the next midnight is returned.
     */
    @Override
    public long getEmptyTime() {
        if (programs.isEmpty()) {
            return getNextMidnightMillis();
        }

        Calendar minTime = null;
        Calendar cur = Calendar.getInstance();
        for (TimeLoopItem item : programs) {
            if (!item.getBeginTime().after(cur)) { // already started
                continue;
            }

            if (minTime == null || minTime.after(item.getBeginTime())) {
                minTime = item.getBeginTime();
            }
        }

        if (minTime == null) { // no upcoming item
            return getNextMidnightMillis();
        }
        return minTime.getTimeInMillis();
    }
}
