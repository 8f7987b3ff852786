/*
 * Describes one program's play window: a program number, begin and end Calendars, and a time level
 * that decides which fields of the end time count. Parsing fills id, programNo and the two times
 * through characters. The Program itself is parsed lazily from folderPath on first request. Owning
 * schedules set the level and call changeBeginSpan before use, and getSpanTime then turns the end
 * time into an instant on the current date or year.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.util.TimeUtil2;

import java.util.Calendar;

public class PlaySpan extends ScheduleHandler {
    private static final Logger LOGGER = Logger.getLogger("PlaySpan", "PARSER");
    /**
     * Level 3 uses the full end date. Level 2 keeps the end's month, day and time but takes the
     * current year. Level 1 keeps only its time of day, on today's date.
     */
    public static final int TIME_LEVEL_YMDHMS = 3;
    public static final int TIME_LEVEL_MDHMS = 2;
    public static final int TIME_LEVEL_HMS = 1;

    @FieldPath(value = "id", valueType = FieldPath.Type.Integer)
    private int id;

    private Program program;
    private String programNo;

    /**
     * Stored by reference: setBeginTime and setEndTime keep the caller's Calendar, and
     * changeBeginSpan edits beginTime in place, so any object sharing it sees the change.
     */
    private Calendar beginTime;
    private Calendar endTime;
    private String folderPath;

    private int mTimeLevel = TIME_LEVEL_HMS;

    @Override
    public void setFolderPath(String folderpath) {
        this.folderPath = folderpath;
    }

    public void setBeginTime(Calendar beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    /**
     * Loads on first call using folderPath and programNo, which must already be set. A null parse
     * result is not cached, so the next call tries again. Changing programNo later does not
     * replace a program already loaded.
     */
    public Program getProgram() {
        if (program == null) {
            program = Parser.parseProgram(folderPath, programNo);
            if (program != null) {
                program.setFolderPath(folderPath);
            }
        }
        return program;
    }

    @MethodPath(value = "programNo", valueType = FieldPath.Type.Integer)
    public void setProgramNo(String programNo) {
        this.programNo = programNo;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public Calendar getBeginTime() {
        return beginTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getTimeLevel() {
        return mTimeLevel;
    }

    public PlaySpan setTimeLevel(int level) {
        mTimeLevel = level;
        return this;
    }

    /**
     * Returns an absolute end instant in epoch milliseconds, not a length, and 0 when either time
     * is missing. Example at level 1: an end time of 18:30:00.000 yields today's date at
     * 18:30:00.000 in the default time zone, whatever date the end time carried.
     */
    public long getSpanTime() {
        LOGGER.d("mTimeLevel=" + mTimeLevel);
        long spanTime = 0;
        if (beginTime == null || endTime == null) {
            LOGGER.d("beginTime or endTime is null[" + (beginTime == null) + "," + (endTime == null) + "]");
            return spanTime;
        } else {
            LOGGER.d("getSpanTime" + ".start[" + TimeUtil2.formatCompact(beginTime) + "]:end["
                    + TimeUtil2.formatCompact(endTime) + "]" + ",cur[" + TimeUtil2.formatCompact(Calendar.getInstance())
                    + "]");

            if (mTimeLevel == TIME_LEVEL_YMDHMS) {
                spanTime = endTime.getTimeInMillis();
                LOGGER.d("YMDHMS:" + spanTime);

            } else if (mTimeLevel == TIME_LEVEL_MDHMS) {
                Calendar nowTime = Calendar.getInstance();
                nowTime.set(Calendar.MONTH, endTime.get(Calendar.MONTH));
                nowTime.set(Calendar.DAY_OF_MONTH, endTime.get(Calendar.DAY_OF_MONTH));
                nowTime.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                nowTime.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                nowTime.set(Calendar.SECOND, endTime.get(Calendar.SECOND));
                nowTime.set(Calendar.MILLISECOND, endTime.get(Calendar.MILLISECOND));
                spanTime = nowTime.getTimeInMillis();
                LOGGER.d("MDHMS:" + spanTime);
            } else {
                Calendar nowTime = Calendar.getInstance();
                nowTime.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                nowTime.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                nowTime.set(Calendar.SECOND, endTime.get(Calendar.SECOND));
                nowTime.set(Calendar.MILLISECOND, endTime.get(Calendar.MILLISECOND));
                spanTime = nowTime.getTimeInMillis();
                LOGGER.d("HMS:" + spanTime);
            }
            return spanTime;
        }
    }

    // moves the begin time to the current year, and for non-MDHMS spans also to the current day
    public void changeBeginSpan() {
        // A null begin time is left as is. Level 3 also takes the else branch, so its stored date
        // is replaced by today's; the time of day is never changed.
        if (beginTime != null) {
            Calendar cur = Calendar.getInstance();
            if (getTimeLevel() == TIME_LEVEL_MDHMS) {
                beginTime.set(Calendar.YEAR, cur.get(Calendar.YEAR));
            } else {
                beginTime.set(Calendar.YEAR, cur.get(Calendar.YEAR));
                beginTime.set(Calendar.MONTH, cur.get(Calendar.MONTH));
                beginTime.set(Calendar.DAY_OF_MONTH, cur.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    @Override
    public void characters(String xpath, String qName, String value) {
        if ("id".equals(qName)) {
            id = getInt(value);
            return;
        }
        if ("programNo".equals(qName)) {
            setProgramNo(value);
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

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("programNo[")
          .append(programNo)
          .append("],")
          .append("mTimeLevel[")
          .append(mTimeLevel)
          .append("],")
          .append("bt[")
          .append(beginTime == null ? null : TimeUtil2.formatCompact(beginTime))
          .append("],")
          .append("et[")
          .append(endTime == null ? null : TimeUtil2.formatCompact(endTime))
          .append("],")
          .append("folderPath[")
          .append(folderPath)
          .append("]");
        return sb.toString();
    }
}
