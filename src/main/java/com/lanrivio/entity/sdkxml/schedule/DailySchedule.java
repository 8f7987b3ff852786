/*
 * Daily schedule built by the XML parser: each PlaySpan element under the daily list becomes an
 * entry. The base class then picks the span that covers the current time of day and works out the
 * next start time. While stopped it returns no span and reports the next midnight as its next
 * start.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日计划：按PlaySpanList中的时间段播放节目。
 */
public class DailySchedule extends BaseSchedule {
    public static final String XPATH = "/PlaySchedule/DailySchedule" ;
    private List<PlaySpan> playSpan = new ArrayList<PlaySpan>(8)  ;
    
    @MethodPath(value = "/PlaySchedule/DailySchedule/PlaySpanList/PlaySpan" , className=PlaySpan.class)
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
            // The chosen span gets this schedule's time level before it is handed out, so the
            // player compares it the same way.
            span.setTimeLevel(getTimeLevel());
            span.changeBeginSpan();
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
            return  getNextMidnightMillis() ;
        }
        return getEmptyTime(playSpan);
    }

    @Override
    protected XmlHandlerCallback createElement(String tagName) {
        // The empty span is added before the parser fills it, because it is returned as the
        // callback that receives its child elements.
        if("PlaySpan".equals(tagName)){
            PlaySpan span = new PlaySpan() ;
            addPlaySpan(span);
            return span ;
        }
        return super.createElement(tagName);
    }
}
