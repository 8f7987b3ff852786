/*
 * Shared scheduling logic for the XML-parsed schedules: subclasses keep a list of PlaySpan entries
 * and pass it to the protected helpers here. getPlaySpan(list) picks the first span whose window
 * contains the current time. getEmptyTime(list) returns 0 when such a span exists; otherwise it
 * returns the epoch millisecond of the earliest later begin time, or the next local midnight if
 * there is none. getTimeLevel sets how begin and end are compared, and it returns
 * hour-minute-second here, so dates are ignored unless a subclass overrides it. Stop, load and
 * folder state are plain flags that subclasses read.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.melrovo.log.Logger;
import com.lanrivio.util.TimeUtil2;

import java.util.Calendar;
import java.util.List;

/**
 * 调度XML基类
 */
public abstract class BaseSchedule extends ScheduleHandler implements ISController {
    private static final Logger LOGGER = Logger.getLogger("BaseSchedule", "PARSER");
    // 决定是否可用。
    private boolean mStop = false;
    /**
     * Subclasses copy this into each PlaySpan when they create it, so it must be set before the
     * XML that creates those spans is parsed.
     */
    private String folderPath;
    /**
     * Becomes true as soon as asyncLoadProgram starts; the subclasses shown call super first, so
     * it is already true while their pages are still loading.
     */
    private boolean loaded = false ;

    /**
     * Selects the comparison rule used by getPlaySpan and getEmptyTime; a subclass can override it
     * to compare full dates, or month and day as well.
     */
    public int getTimeLevel(){
        return PlaySpan.TIME_LEVEL_HMS ;
    }

    @Override
    public boolean isStop() {
        return mStop;
    }

    @Override
    public void stop() {
        mStop = true;
    }

    @Override
    public void start(){
        mStop = false ;
    }

    @Override
    public void asyncLoadProgram() {
        loaded = true ;
    }

    /**
     * 加载播放节目
     */
    protected void loadProgram(List<PlaySpan> playSpans) {
        // A null or empty list only logs and returns.
        if (playSpans == null || playSpans.isEmpty()) {
            LOGGER.i("playSpan is null ");
            return;
        }
        for (PlaySpan span : playSpans) {
            // Spans without a program are skipped so the rest still load.
            if (span.getProgram() == null) {
                LOGGER.i("playSpan getProgram is null ");
                continue;
            }
            span.getProgram().loadPages();
        }
    }

    /**
     * 在23:59:59时休眠到下一天开始之后，避免跨天切换节目时产生时间差异。
     */
    protected void sleepTheLastSecond() {
        Calendar cal = Calendar.getInstance();
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);
        if (h != 23 || m != 59 || s != 59) {
            return;
        }
        try {
            // Example: at 23:59:59.400 this sleeps 610 ms and wakes at about 00:00:00.010, just
            // past midnight.
            long sleep = 1000 + 10 - cal.get(Calendar.MILLISECOND);
            LOGGER.d("sleep=" + sleep);
            Thread.sleep(sleep);
        } catch (Exception e) {
            LOGGER.e("sleep e:" + e.toString());
        }
    }

    /**
     * 获取当前需要播放的节目
     */
    protected PlaySpan getPlaySpan(List<PlaySpan> ps) {
        if(ps.isEmpty()){
            return null ;
        }
        // Must run before now is read, so a call made in the last second of the day is judged
        // against the new day.
        sleepTheLastSecond();
        Calendar now = Calendar.getInstance();
        PlaySpan span = null;
        int timeLevel = getTimeLevel();
        LOGGER.d("now=" + TimeUtil2.formatCompact(now));
        // List order decides overlaps: the first span that matches wins, even if later ones also
        // cover the current time.
        for (PlaySpan playSpan : ps) {
            LOGGER.d("bt=" + TimeUtil2.formatCompact(playSpan.getBeginTime()) + ", "
                    + TimeUtil2.formatCompact(playSpan.getEndTime()));
            // At full-date level the begin is inclusive and the end exclusive; the other two
            // levels delegate to TimeUtil2 and use only part of the date.
            if ((timeLevel == PlaySpan.TIME_LEVEL_YMDHMS && !now.before(playSpan.getBeginTime()) && now.before(playSpan.getEndTime()))
                    || (timeLevel == PlaySpan.TIME_LEVEL_MDHMS && TimeUtil2
                            .isInDateRange(now, playSpan.getBeginTime(), playSpan.getEndTime()))
                    || (timeLevel == PlaySpan.TIME_LEVEL_HMS && TimeUtil2
                            .isInTimeRange(now, playSpan.getBeginTime(), playSpan.getEndTime()))) {
                span = playSpan;
                break;
            }
        }

        if (span == null) {
            LOGGER.d("getPlaySpan:no play program.");
        } else {
            LOGGER.d("getPlaySpan:" + span.toString());
        }
        return span;
    }

    /**
     * 获取第二天零点的时间（毫秒）
     */
    protected long getNextMidnightMillis() {
        // Returns the epoch milliseconds of the next local midnight, not a duration.
        Calendar before = Calendar.getInstance();
        // Calendar is lenient by default, so adding one to the day of the month rolls over month
        // and year ends, e.g. 31 December becomes 1 January.
        before.set(Calendar.HOUR_OF_DAY, 00);
        before.set(Calendar.MINUTE, 00);
        before.set(Calendar.SECOND, 00);
        before.set(Calendar.MILLISECOND, 00);
        int d = before.get(Calendar.DATE);
        before.set(Calendar.DATE, d + 1);
        return before.getTimeInMillis();
    }

    /**
     * 获取schedule下次开始的时间。 0 立即。
     */
    protected long getEmptyTime(List<PlaySpan> ps) {
        // With no spans nothing can start, so the caller is told to wait until midnight.
        if (ps.isEmpty()) {
            return getNextMidnightMillis();
        }
        PlaySpan playSpan = getPlaySpan(ps);
        // A span that covers the current time means play now, which is signalled by 0.
        if (playSpan != null) {
            LOGGER.i("getEmptyTime:Program is playing!");
            return 0;
        }

        int timeLevel = getTimeLevel();
        if(timeLevel == PlaySpan.TIME_LEVEL_YMDHMS){  //绝对时间
            return getAbsoluteEmptyTime(ps);
        }else if(timeLevel == PlaySpan.TIME_LEVEL_MDHMS){    //月日时分秒
            return getMDHMSEmptyTime(ps);
        }else{      //时分秒
            return getRelativeEmptyTime(ps);
        }
    }
    
    private long getAbsoluteEmptyTime(List<PlaySpan> ps){
        Calendar now = Calendar.getInstance();
        Calendar start = null;
        for (PlaySpan playSpan : ps) {
            // Keeps the earliest begin time strictly after now; spans that have already started or
            // ended are ignored.
            if (playSpan.getBeginTime().after(now)
                    && (null == start || start.after(playSpan.getBeginTime()))) {
                start = playSpan.getBeginTime();
            }
        }
        if (null == start) {
            return getNextMidnightMillis();
        }
        LOGGER.i("getAbsoluteEmptyTime:start[" + TimeUtil2.formatCompact(start) + "],cur[" + TimeUtil2.formatCompact(now) + "]");
        if (start.after(now)) {
            return start.getTimeInMillis();
        }
        return 0;
    }
    
    private long getMDHMSEmptyTime(List<PlaySpan> ps){
        Calendar now = Calendar.getInstance();
        Calendar start = null;
        for (PlaySpan playSpan : ps) {
            // Same search as the absolute case, but beforeOfMDHMS compares month, day and time, so
            // the year of each begin time plays no part.
            if (beforeOfMDHMS(now, playSpan.getBeginTime())
                    && (null == start || beforeOfMDHMS(playSpan.getBeginTime(), start))) {
                start = playSpan.getBeginTime();
            }
        }
        if (null == start) {
            return getNextMidnightMillis();
        }
        LOGGER.i("getMDHMSEmptyTime:start[" + TimeUtil2.formatCompact(start) + "],cur[" + TimeUtil2.formatCompact(now) + "]");
        // Moves the chosen begin onto the current year. Example: if now is in March and the start
        // is 5 June 08:00 of any year, the result is 5 June 08:00 this year; if that moment has
        // already passed, 0 is returned.
        now.set(Calendar.MONTH, start.get(Calendar.MONTH));
        now.set(Calendar.DATE, start.get(Calendar.DATE));
        now.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
        now.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
        now.set(Calendar.SECOND, start.get(Calendar.SECOND));
        now.set(Calendar.MILLISECOND, start.get(Calendar.MILLISECOND));
        if (now.after(Calendar.getInstance())) {
            return now.getTimeInMillis();
        }
        return 0;
    }
    
    private long getRelativeEmptyTime(List<PlaySpan> ps){
        Calendar now = Calendar.getInstance();
        Calendar start = null;
        for (PlaySpan playSpan : ps) {
            // A span qualifies when before(now, begin) holds, so TimeUtil2.isLaterTimeOfDay
            // decides using the time of day alone.
            if (before(now, playSpan.getBeginTime())
                    && (null == start || before(playSpan.getBeginTime(), start))) {
                start = playSpan.getBeginTime();
            }
        }
        if (null == start) {
            return getNextMidnightMillis();
        }
        LOGGER.i("getRelativeEmptyTime:start[" + TimeUtil2.formatCompact(start) + "],cur[" + TimeUtil2.formatCompact(now) + "]");
        // Copies the chosen time of day onto today's date. Example: at 09:00 with an earliest
        // begin of 14:30 on any date, the result is 14:30 today in epoch milliseconds, or 0 if
        // that moment is not after the current instant.
        now.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
        now.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
        now.set(Calendar.SECOND, start.get(Calendar.SECOND));
        now.set(Calendar.MILLISECOND, start.get(Calendar.MILLISECOND));
        if (now.after(Calendar.getInstance())) {
            return now.getTimeInMillis();
        }
        return 0;
    }
    
    //时分秒相对时间比较
    protected boolean before(Calendar now, Calendar time){
        return TimeUtil2.isLaterTimeOfDay(now, time);
    }
    
    //月日时分秒比较
    protected boolean beforeOfMDHMS(Calendar now, Calendar time){
        return TimeUtil2.isBefore(now, time);
    }

    @Override
    public String getFolderPath() {
        return folderPath;
    }

    @Override
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

}
