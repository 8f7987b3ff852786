/*
 * Weekdays with the lower-case names used in schedule data, looked up from today's date or from a
 * name.
 */
package com.lanrivio.entity.sdkxml.schedule;

import java.util.Calendar;

public enum Week {
    MONDAY("monday"), TUESDAY("tuesday"), WEDNESDAY("wednesday"), THURSDAY("thursday"), FRIDAY("friday"), SATURDAY(
        "saturday"), SUNDAY("sunday");

    /**
     * Sunday comes first to match Calendar.DAY_OF_WEEK values 1 to 7. Tuesday is 3, so get() reads
     * index 2.
     */
    private static Week[] WEEKS = { SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY };

    private String weekDay;

    private Week(String day) {
        this.weekDay = day;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public boolean isSame(Week day) {
        if (day == null) {
            return false;
        }
        return day.getWeekDay().equals(getWeekDay());
    }

    public static Week get() {
        int weekIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return WEEKS[weekIndex - 1];
    }

    /**
     * Exact, case-sensitive match; unknown or null names give null.
     */
    public static Week get(String day) {
        for (Week week : WEEKS) {
            if (week.getWeekDay().equals(day)) {
                return week;
            }
        }
        return null;
    }
}
