/*
 * Weekly schedule made of Day entries parsed from Day elements. Both span choice and empty time
 * use only the plan of the entry for today's weekday.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

public class WeeklySchedule extends BaseSchedule {
    public static final String XPATH = PlaySchedule.XPATH + "/WeeklySchedule";

    /**
     * When two entries share a weekday, getDay returns the first one added.
     */
    private List<Day> weeks = new ArrayList<Day>(7);
    
    public void addDay(Day day) {
        if (day == null) {
            return;
        }
        
        weeks.add(day);
    }
    
    @Override
    public void asyncLoadProgram() {
        super.asyncLoadProgram();
        
        for (Day dailySchedule : weeks) {
            loadProgram(dailySchedule.getPlan());
        }
    }
    
    @Override
    public PlaySpan getPlaySpan() {
        if (isStop()) {
            return null;
        }
        
        if (weeks.isEmpty()) {
            return null;
        }
        sleepTheLastSecond();

        // No entry for today yields null, the same as being stopped or having no entries.
        Day day = getDay();
        if (day == null) {
            return null;
        }

        PlaySpan ret = getPlaySpan(day.getPlan());
        if (ret != null) {
            ret.setTimeLevel(getTimeLevel());
            ret.changeBeginSpan();
        }
        return ret;
    }
    
    /**
     * Compares by weekday name against the current day from Week.get().
     */
    private Day getDay() {
        Week day = Week.get();
        for (Day item : weeks) {
            if (day.isSame(item.getDayOfWeek())) {
                return item;
            }
        }
        return null;
    }
    
    @Override
    public long getEmptyTime() {
        // Falls back to the next midnight, when the weekday changes, if the schedule is stopped,
        // has no entries, or has no entry for today.
        if (isStop() || weeks.isEmpty()) {
            return getNextMidnightMillis();
        }
        
        Day day = getDay();
        if (day == null) {
            return getNextMidnightMillis();
        }
        return getEmptyTime(day.getPlan());
    }
    
    @Override
    protected XmlHandlerCallback createElement(String name) {
        if ("Day".equals(name)) {
            Day item = new Day();
            weeks.add(item);
            return item;
        }
        return super.createElement(name);
    }
}
