/*
 * Holiday schedule parsed from XML: each PlaySpan element becomes an entry, and the base class
 * selects the span covering the current time of day or the next start time. It works like the
 * daily schedule, except that the chosen span is only given its time level, with no further
 * adjustment.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 出现在schedule.xml 需要在程序中处理。
 */
public class HolidaySchedule extends BaseSchedule {
    public static final String XPATH = "/PlaySchedule/HolidaySchedule";
    private List<PlaySpan> playSpan ;
    
    public HolidaySchedule(){
        playSpan = new ArrayList<PlaySpan>();
    }
    
    @MethodPath(value = "/PlaySchedule/HolidaySchedule/PlaySpanList/PlaySpan" , className=PlaySpan.class)
    public void addPlaySpan(PlaySpan span){
        if(span == null){
            return ;
        }
        playSpan.add(span);
    }

    @Override
    public PlaySpan getPlaySpan() {
        if(isStop()){
            return null ;
        }
        PlaySpan span = getPlaySpan(playSpan);
        if(span != null){
            span.setTimeLevel(getTimeLevel());
        }
        return span;
    }

    @Override
    public void asyncLoadProgram() {
        super.asyncLoadProgram();
        loadProgram(playSpan);
    }

    @Override
    public long getEmptyTime() {
        if(isStop()){
            // A stopped schedule reports the next midnight as its next start.
            return getNextMidnightMillis() ;
        }
        return getEmptyTime(playSpan);
    }

    @Override
    protected XmlHandlerCallback createElement(String tagName) {
        // The span is added while still empty and returned so the parser fills it in place.
        if("PlaySpan".equals(tagName)){
            PlaySpan span = new PlaySpan() ;
            addPlaySpan(span);
            return span ;
        }
        return super.createElement(tagName);
    }
}
