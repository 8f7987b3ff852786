/*
 * Parses and formats Calendar values in a compact pattern and in ISO 8601, compares calendars by
 * month, day and time of day, and builds the device's GMT offset string. parseCompactCalendar goes
 * through parseDate, which falls back to ISO 8601 when the pattern fails. isInDateRange and
 * isBefore narrow by month and day first, then settle same-day cases with secondsOfDay through
 * isInTimeRange or isLaterTimeOfDay. None of the comparisons look at the year. Parsers return null
 * on failure, and the Calendar format helpers return an empty string for null.
 */
package com.lanrivio.util;

import android.os.SystemProperties;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.View;

import com.melrovo.log.Logger;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil2 {
    private static final Logger logger = Logger.getLogger("TimeUtil", "COMMON");

    /**
     * 解析无分隔符的时间字符串
     */
    public static Calendar parseCompactCalendar(String compactFormat) {
        if (null == compactFormat || 0 == compactFormat.length()) {
            return null;
        }
        // The pattern wants eight date digits, a literal T, six time digits and the literal text
        // +08; the +08 is matched as fixed text, not applied as an offset, so the fields are read
        // in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'+08'");
        Date date = parseDate(compactFormat, format);

        if (null == date) {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * 解析ISO格式时间字符串
     */
    public static Calendar parseIsoCalendar(String iso8601Format) {
        if (null == iso8601Format || 0 == iso8601Format.length()) {
            return null;
        }
        try {
            // Only ParseException is caught; on it the method logs and returns null.
            Date date = ISO8601Utils.parse(iso8601Format, new ParsePosition(0));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 时间字符串转化为Date对象
     */
    public static Date parseDate(String dateStr, SimpleDateFormat format) {
        try {
            logger.d("parse time [" + dateStr + "]");
            // parse reads from the start of the string and ignores trailing text; on a
            // ParseException the same string is tried as ISO 8601, and null comes back only when
            // that also throws.
            return format.parse(dateStr);
        } catch (ParseException pe) {
            logger.e("parse time error[" + dateStr + "],e=" + pe.toString());
            try {
                logger.e("parse time try ISO8601!");
                return ISO8601Utils.parse(dateStr, new ParsePosition(0));
            } catch (Exception e) {
                logger.e("parse time try ISO8601 failed![" + dateStr + "],e=" + e.toString());
                return null;
            }
        }
    }

    /**
     * 将动态的时间日期转换为yyyy-MM-dd HH:mm:ss 这种字符串格式
     */
    public static String formatDateTime(long timeNow) {
        String strDateFormat = "yyyy-MM-dd HH:mm:ss";

        Date date = new Date();
        date.setTime(timeNow);
        // timeNow is epoch milliseconds; the default time zone and locale shape the output.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat);
        return dateFormat.format(date);
    }

    public static String formatCompact(Calendar when) {
        if (when == null) {
            return "";
        }
        // This pattern matches parseCompactCalendar, so its output parses back; +08 is printed as
        // fixed text whatever the zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'+08'");
        return format.format(when.getTime());
    }

    public static String formatCalendar(Calendar when, String formatString) {
        if (when == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        return format.format(when.getTime());
    }

    /**
     * 时间是否在开始时间和结束时间之间
     */
    public static boolean isInDateRange(Calendar when, Calendar calendarStBegin, Calendar calendarStEnd) {
        // Example with begin 08:00 on day B and end 18:00 on a later day E: any time on a day
        // strictly between passes, day B passes from 08:00 on, and day E passes only before 18:00.
        if (null == calendarStBegin || null == calendarStEnd) {
            return false;
        }

        int mon = when.get(Calendar.MONTH);
        int day = when.get(Calendar.DAY_OF_MONTH);
        int startMon = calendarStBegin.get(Calendar.MONTH);
        int startDay = calendarStBegin.get(Calendar.DAY_OF_MONTH);
        if (mon < startMon || ((mon == startMon) && (day < startDay))) {
            return false;
        }

        int endMon = calendarStEnd.get(Calendar.MONTH);
        int endDay = calendarStEnd.get(Calendar.DAY_OF_MONTH);
        if (mon > endMon || ((mon == endMon) && (day > endDay))) {
            return false;
        }

        // On a day that is both the begin and end day, the result comes from isInTimeRange; on
        // only the begin day or only the end day, just that boundary's time of day applies.
        if ((mon == startMon && day == startDay) && (mon == endMon && day == endDay)) {
            return isInTimeRange(when, calendarStBegin, calendarStEnd);
        }
        if (mon == startMon && day == startDay) {
            return secondsOfDay(when) >= secondsOfDay(calendarStBegin);
        }
        if (mon == endMon && day == endDay) {
            // The end time itself is excluded, while an exact begin time is included.
            return secondsOfDay(when) < secondsOfDay(calendarStEnd);
        }
        return true;
    }

    /**
     * 时间是否在开始时间和结束时间一天的时间之间
     */
    public static boolean isInTimeRange(Calendar when, Calendar calendarStBegin, Calendar calendarStEnd) {
        if (null == calendarStBegin || null == calendarStEnd) {
            return false;
        }

        // Seconds since midnight give an inclusive begin and exclusive end: begin 08:00 (28800)
        // and end 18:00 (64800) accept 08:00 but reject 18:00. If the end is not later than the
        // begin, no time passes.
        long duration = secondsOfDay(when);
        if (duration < secondsOfDay(calendarStBegin)) {
            return false;
        }
        if (duration < secondsOfDay(calendarStEnd)) {
            return true;
        }
        return false;
    }

    /**
     * 判断calDtEnd一天中的时刻是否比calDtStart更晚
     */
    public static boolean isLaterTimeOfDay(Calendar calDtStart, Calendar calDtEnd) {
        // Hour, then minute, then second are compared, and the first field that differs decides;
        // equal times return false.
        int startHour = calDtStart.get(Calendar.HOUR_OF_DAY);
        int endHour = calDtEnd.get(Calendar.HOUR_OF_DAY);
        if (endHour > startHour) {
            return true;
        } else if (endHour < startHour) {
            return false;
        }

        int startMin = calDtStart.get(Calendar.MINUTE);
        int endMin = calDtEnd.get(Calendar.MINUTE);
        if (endMin > startMin) {
            return true;
        } else if (endMin < startMin) {
            return false;
        }

        int startSec = calDtStart.get(Calendar.SECOND);
        int endSec = calDtEnd.get(Calendar.SECOND);
        if (endSec > startSec) {
            return true;
        } else if (endSec < startSec) {
            return false;
        }
        return false;
    }

    /**
     * 判断calDtStart是否早于calDtEnd（比较月、日及一天中的时刻）
     */
    public static boolean isBefore(Calendar calDtStart, Calendar calDtEnd) {
        // True only when start is strictly before end by month, day and
        // time of day. Equal values give false, and the year is ignored.
        if (null == calDtStart || null == calDtEnd) {
            return false;
        }

        int startMon = calDtStart.get(Calendar.MONTH);
        int startDay = calDtStart.get(Calendar.DAY_OF_MONTH);

        int endMon = calDtEnd.get(Calendar.MONTH);
        int endDay = calDtEnd.get(Calendar.DAY_OF_MONTH);

        if (startMon > endMon || ((startMon == endMon) && (startDay > endDay))) {
            return false;
        }

        // On the same month and day, start passes only if its time of day is strictly earlier,
        // e.g. 09:00 against 09:00:01 gives true.
        if (startMon == endMon && startDay == endDay) {
            return isLaterTimeOfDay(calDtStart, calDtEnd);
        }

        return true;
    }

    /**
     * 从当天00:0:00到该时间的秒数
     */
    public static long secondsOfDay(Calendar value) {
        long duration = 0;
        if (null == value) {
            // A null Calendar counts as midnight, 0 seconds.
            return 0;
        }

        int hour = value.get(Calendar.HOUR_OF_DAY);
        int min = value.get(Calendar.MINUTE);
        int sec = value.get(Calendar.SECOND);

        // Long multipliers keep the arithmetic in long; e.g. 13:05:09 gives 13*3600 + 5*60 + 9 =
        // 47109.
        duration += hour * 3600L;
        duration += min * 60L;
        duration += sec;
        return duration;
    }

    //获取系统时区
    public static String getTimeZoneOffset() {
        String mTimezoneString = "";
        try {
            // The zone ID comes from a system property, and TimeZone.getTimeZone gives GMT for an
            // ID it does not recognize. Any exception is logged and the string stays empty.
            String timezone = SystemProperties.get("persist.sys.timezone");
            Locale locale = Locale.getDefault();
            Date now = new Date();
            TimeZone currentTimeZone = TimeZone.getTimeZone(timezone);
            mTimezoneString = formatGmtOffset(locale, currentTimeZone, now);
            logger.d("sys.timezone:" + timezone + ",gmtOffsetString:" + mTimezoneString);
        } catch (Exception e) {
            logger.e("getCurrentTimeZone error!" + e);
        }
        return mTimezoneString;
    }

    private static String formatGmtOffset(Locale locale, TimeZone timeZone, Date date) {
        // ZZZZ produces the GMT-prefixed offset form, such as GMT+05:30, and unicodeWrap adds
        // direction marks so the text reads correctly in right-to-left locales.
        SimpleDateFormat format = new SimpleDateFormat("ZZZZ");
        format.setTimeZone(timeZone);
        String gmtString = format.format(date);
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        boolean rtl = (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL);
        return bidiFormatter.unicodeWrap(gmtString, rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
    }
}
