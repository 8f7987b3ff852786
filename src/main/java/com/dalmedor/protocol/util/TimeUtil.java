/*
 * Converts between Calendar or Date values and protocol time strings, and compares times of day or
 * month-day positions while ignoring the larger fields. Parsing goes through parse, which tries a
 * SimpleDateFormat pattern and then Gson's ISO 8601 parser. The comparison helpers reduce each
 * Calendar to seconds since midnight with getSecondOfDay. All members are static and keep no state
 * between calls.
 */
package com.dalmedor.protocol.util;

import com.google.gson.internal.bind.util.ISO8601Utils;
import com.hikvision.common.Logger;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
    private static final String TAG = "TimeUtil";

    /**
     * These units are seconds, not milliseconds, to match getSecondOfDay.
     */
    public static final long ONE_SECOND = 1;
    public static final long ONE_MINUTE = 60;
    public static final long ONE_HOUR = 60 * 60;

    /**
     * The '+08' is quoted, so SimpleDateFormat matches or writes it as literal text and does not
     * read it as an offset. Times are taken in the default time zone.
     */
    public static final String xmlTimeFormat = "yyyyMMdd'T'HHmmss'+08'";
    public static final String jsonTimeFormat = "yyyy-MM-dd'T'HH:mm:ss'+08'";//"2017-01-27T16:16:00+08"
    public static final String rtcTimeFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Null, empty and unparseable input all give null. Input that does not fit xmlTimeFormat still
     * gets an ISO 8601 attempt inside parse.
     */
    public static Calendar parseXMLDate(String value) {
        if ((null == value) || (value.length() == 0)) {
            return null;
        }

        Date date = parse(value, new SimpleDateFormat(xmlTimeFormat));

        if (null == date) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * No pattern is tried here: the string goes straight to ISO 8601 parsing, which does read an
     * offset.
     */
    public static Calendar parseJsonDate(String value) {
        if ((null == value) || (value.length() == 0)) {
            return null;
        }

        Date date = null;
        try {
            date = ISO8601Utils.parse(value, new ParsePosition(0));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Returns null only when both parsers fail. The fallback catches any Exception, not just
     * ParseException.
     */
    public static Date parse(String source, SimpleDateFormat format) {
        try {
            Logger.d(TAG, "parse time [" + source + "]");
            return format.parse(source);
        } catch (ParseException e) {
            Logger.e(TAG, "parse time error[" + source + "],e=" + e.toString());
            try {
                Logger.e(TAG, "parse time try ISO8601!");
                return ISO8601Utils.parse(source, new ParsePosition(0));
            } catch (Exception e1) {
                Logger.e(TAG, "parse time try ISO8601 failed![" + source + "],e=" + e1.toString());
                return null;
            }
        }
    }

    /**
     * time is milliseconds since the epoch. For example, 0 in a UTC default zone gives "1970-01-01
     * 00:00:00".
     */
    public static String parseToString(long time) {
        Date d = new Date();
        d.setTime(time);
        SimpleDateFormat format = new SimpleDateFormat(rtcTimeFormat);
        return format.format(d);
    }

    /**
     * The literal "+08" is written whatever the default zone is.
     */
    public static String parseToString(Calendar calendar) {
        if (null == calendar) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(xmlTimeFormat);
        return sdf.format(calendar.getTime());
    }

    public static String parseToString(Calendar calendar, String format) {
        if (null == calendar) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    /**
     * Compares month and day only, so the year is ignored. On a boundary day the time of day also
     * decides, against that boundary's time.
     */
    public static boolean betweenWithDay(Calendar calendar, Calendar beginInc,
                                         Calendar endInc) {
        // calendar must not be null. A range whose begin lies later in the year than its end
        // matches no date. Example: with begin 5 Mar 08:00 and end 20 Mar 18:00, 5 Mar 07:30 gives
        // 27000 < 28800, which is false, and 20 Mar 18:00 gives 64800, which is not below 64800,
        // so it is also false.
        if ((null == beginInc) || (null == endInc)) {
            return false;
        }

        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month1 = beginInc.get(Calendar.MONTH);
        int day1 = beginInc.get(Calendar.DAY_OF_MONTH);
        if ((month < month1) || ((month == month1) && (day < day1))) {
            return false;
        }

        int month2 = endInc.get(Calendar.MONTH);
        int day2 = endInc.get(Calendar.DAY_OF_MONTH);
        if ((month > month2) || ((month == month2) && (day > day2))) {
            return false;
        }

        boolean onBegin = (month == month1) && (day == day1);
        boolean onEnd = (month == month2) && (day == day2);
        if (onBegin && onEnd) {
            return betweenWithTime(calendar, beginInc, endInc);
        }

        if (onBegin) {
            return getSecondOfDay(calendar) >= getSecondOfDay(beginInc);
        }

        if (onEnd) {
            return getSecondOfDay(calendar) < getSecondOfDay(endInc);
        }

        return true;
    }

    /**
     * True when begin <= time < end in seconds of the day. If begin is not earlier than end,
     * nothing matches.
     */
    public static boolean betweenWithTime(Calendar calendar, Calendar beginInc,
                                          Calendar endInc) {
        if ((null == beginInc) || (null == endInc)) {
            return false;
        }

        long secondOfDay = getSecondOfDay(calendar);
        if (secondOfDay < getSecondOfDay(beginInc)) {
            return false;
        }

        if (secondOfDay < getSecondOfDay(endInc)) {
            return true;
        }

        return false;
    }

    /**
     * True only when c2's time of day is strictly later than c1's, comparing hour, then minute,
     * then second. Equal times give false, and milliseconds are ignored.
     */
    public static boolean before(Calendar c1, Calendar c2) {
        int hourOfDay1 = c1.get(Calendar.HOUR_OF_DAY);
        int hourOfDay2 = c2.get(Calendar.HOUR_OF_DAY);

        if (hourOfDay2 > hourOfDay1) {
            return true;
        } else {
            if (hourOfDay2 < hourOfDay1) {
                return false;
            }
        }

        int minute1 = c1.get(Calendar.MINUTE);
        int minute2 = c2.get(Calendar.MINUTE);

        if (minute2 > minute1) {
            return true;
        } else {
            if (minute2 < minute1) {
                return false;
            }
        }

        int sec1 = c1.get(Calendar.SECOND);
        int sec2 = c2.get(Calendar.SECOND);

        if (sec2 > sec1) {
            return true;
        } else {
            if (sec2 < sec1) {
                return false;
            }
        }

        return false;
    }

    /**
     * The year is ignored. A null argument gives false. On the same month and day, before decides:
     * 10 Jun 12:00 against 10 Jun 12:00:01 gives true.
     */
    public static boolean beforeOfMDHMS(Calendar c1, Calendar c2) {
        if ((null == c1) || (null == c2)) {
            return false;
        }

        int month1 = c1.get(Calendar.MONTH);
        int day1 = c1.get(Calendar.DAY_OF_MONTH);
        int month2 = c2.get(Calendar.MONTH);
        int day2 = c2.get(Calendar.DAY_OF_MONTH);

        if ((month1 > month2) || ((month1 == month2) && (day1 > day2))) {
            return false;
        }

        if ((month1 == month2) && (day1 == day2)) {
            return before(c1, c2);
        }

        return true;
    }

    /**
     * A null Calendar counts as 0. For example, 13:05:09 gives 13*3600 + 5*60 + 9 = 47109.
     */
    public static long getSecondOfDay(Calendar time) {
        if (null == time) {
            return 0;
        }

        return time.get(Calendar.HOUR_OF_DAY) * ONE_HOUR
                + time.get(Calendar.MINUTE) * ONE_MINUTE
                + time.get(Calendar.SECOND);
    }

    /**
     * With daylight set to false, this gives the standard-time name even during daylight saving.
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();

        return tz.getDisplayName(false, TimeZone.SHORT);
    }

}
