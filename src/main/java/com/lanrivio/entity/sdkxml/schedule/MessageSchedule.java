/*
 * Holds one span that is set from code rather than XML. The span is offered from its begin time
 * onward, and until then getEmptyTime returns that begin time as the next start.
 */
package com.lanrivio.entity.sdkxml.schedule;

import java.util.Calendar;

public class MessageSchedule extends BaseSchedule {
    private PlaySpan mPlaySpan;

    public void setPlaySpan(PlaySpan span) {
        mPlaySpan = span;
    }

    @Override
    public PlaySpan getPlaySpan() {
        if(mPlaySpan == null){
            return null ;
        }
        // The span must carry a begin time; no end time is checked here.
        if(mPlaySpan.getBeginTime().after(Calendar.getInstance())){
            return null ;
        }
        return mPlaySpan;
    }

    @Override
    public long getEmptyTime() {
        if(mPlaySpan == null){
            return getNextMidnightMillis() ;
        }
        Calendar now = Calendar.getInstance();
        if(mPlaySpan.getBeginTime().after(now)){
            return mPlaySpan.getBeginTime().getTimeInMillis() ;
        }
        return 0 ;
    } 
    
    @Override
    public void asyncLoadProgram() {
        super.asyncLoadProgram();
        //不需要加载节目
    }
    
    @Override
    public boolean isLoaded() {
        // A message has nothing to load, so it counts as loaded at once.
        return true ;
    }
}
