/*
 * Loop schedule that combines two nested parts filled from the XML: a time loop whose spans take
 * priority, and a normal loop that cycles through programs otherwise. When a normal-loop span is
 * chosen, its window is cut so it ends at the next time-loop start, which keeps the time loop on
 * time. The next start time is the earlier of the two parts' values.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.Calendar;

/**
 * 循环计划：优先播放time loop（LoopTimeSpanList）中的节目，否则播放normal loop（ProgramNoList）中的节目。
 */
public class LoopSchedule extends BaseSchedule {
    private static final Logger LOGGER = Logger.getLogger("LoopSchedule", "PARSER");
    public static final String XPATH = "/PlaySchedule/LoopSchedule" ;
    private boolean isNormalLoop = true;
    private NormalLoop mNormalLoop;
    private TimeLoop mTimeLoop;

    public LoopSchedule() {
        mNormalLoop = new NormalLoop();
        mTimeLoop = new TimeLoop();
    }

    @Override
    public PlaySpan getPlaySpan() {
        if (isStop()) {
            return null;
        }
        PlaySpan span = mTimeLoop.getPlaySpan();
        if (span == null) {
            span = mNormalLoop.getPlaySpan();
            if (span != null) {
                span.setTimeLevel(getTimeLevel());
                // Start of the nearest time-loop span, or null when none lies ahead.
                Calendar nearStartTime = mTimeLoop.getNearStartTime();
                if (nearStartTime != null) {
                    // Programs with a loop page index are always cut off at the next time-loop
                    // start.
                    if (span.getProgram().getLoopPageIndex()>=0) {
                        span.setBeginTime(Calendar.getInstance());
                        span.setEndTime(nearStartTime);
                    } else {
                        // Seconds left until the time loop begins. Example: with 600 s left, a 900
                        // s program with no end time is cut to end at the time-loop start, while a
                        // 300 s program is left alone.
                        long dur = (nearStartTime.getTimeInMillis() - System.currentTimeMillis()) / 1000;
                        long pTime = span.getProgram().getProgramTime();
                        Calendar pEndTime = span.getEndTime();
                        // 节目会超过下一个time loop的开始时间时，截止到该时间
                        if ((pEndTime == null && pTime > dur) || (pEndTime != null && pEndTime.after(nearStartTime))) {
                            span.setBeginTime(Calendar.getInstance());
                            span.setEndTime(nearStartTime);
                        }
                    }
                } else {
                    // No time loop lies ahead, so the window is cleared, replacing any window
                    // NormalLoop set.
                    span.setBeginTime(null);
                    span.setEndTime(null);
                }

            }
        } else {
            // Time-loop spans are compared using full dates.
            span.setTimeLevel(PlaySpan.TIME_LEVEL_YMDHMS);
        }
        return span;
    }
    

    @Override
    public void asyncLoadProgram() {
        super.asyncLoadProgram();
        mNormalLoop.asyncLoadProgram();
        mTimeLoop.asyncLoadProgram();
    }

    @Override
    public long getEmptyTime() {
        if (isStop()) {
            // Stopped: nothing plays before the next midnight, as in DailySchedule.
            return getNextMidnightMillis();
        }
        long nEmpty = mNormalLoop.getEmptyTime();
        long tEmpty = mTimeLoop.getEmptyTime();
        // The smaller value wins, so 0 from either part means play now.
        return nEmpty > tEmpty ? tEmpty : nEmpty;
    }

    
    @Override
    protected XmlHandlerCallback createElement(String tagName) {
        // Returns the nested objects themselves, so the parser fills them directly.
        if("ProgramNoList".equals(tagName)){
            return mNormalLoop ;
        }else if("LoopTimeSpanList".equals(tagName)){
            return mTimeLoop ;
        }
        return super.createElement(tagName);
    }

    @Override
    public void characters(String tag, String name, String value) {
        if ("loopType".equals(name)) {
            if ("normal".equals(value)) {
                isNormalLoop = true;
                LOGGER.i("isNormalLoop=" + isNormalLoop);
            }
        }
    }
}
