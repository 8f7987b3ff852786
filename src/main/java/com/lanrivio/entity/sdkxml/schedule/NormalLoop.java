/*
 * Normal loop that plays its programs one after another according to their program times, counted
 * from when this object was created. Each programNo text element adds a PlaySpan, and getPlaySpan
 * uses the seconds elapsed to work out which program is current. getEmptyTime returns 0, an
 * immediate start, whenever there is at least one program and the loop is not stopped.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.melrovo.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * normal loop：按ProgramNoList中节目的时长依次循环播放。
 */
public class NormalLoop extends BaseSchedule {
    private static final Logger LOGGER = Logger.getLogger("NormalLoop", "PARSER");
    /**
     * Reference point of the cycle; elapsed time is counted from construction.
     */
    private long startTime = System.currentTimeMillis();
    private List<PlaySpan> programs ;

    public NormalLoop() {
        programs = new ArrayList<PlaySpan>();
    }

    @Override
    public void asyncLoadProgram() {
        super.asyncLoadProgram();
        loadProgram(programs);
    }

    @Override
    public PlaySpan getPlaySpan() {
        if(isStop()){
            LOGGER.i("getPlaySpan isStop.");
            return null ;
        }
        if(programs.isEmpty()){
            LOGGER.i("getPlaySpan programs isEmpty.");
            return null ;
        }
        PlaySpan result = null;
        int elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        int programTotalTime = 0;
        PlaySpan pageIndexProgram = null;

        // Example with programs of 30, 20 and 10 s: at 45 s elapsed, the running sums 30 and 50
        // select the second program. A program with a loop page index of 0 or more is taken as
        // soon as the scan reaches it.
        for (PlaySpan span : programs) {
            //查找配置了loop page index的节目，或当前已播放时间所在的节目
            if(span == null || span.getProgram() == null){
                LOGGER.i("getProgram is null.");
                // A missing span or program ends the scan early.
                break ;
            }
            programTotalTime += span.getProgram().getProgramTime();
            if (span.getProgram().getLoopPageIndex() >= 0 || programTotalTime > elapsedSeconds) {
                pageIndexProgram = span;
                break;
            }
        }

        if (programTotalTime == 0 && pageIndexProgram == null) {
            LOGGER.e("Normal program all time is [0S]");
            return result;
        }
        // Past one full cycle: with the same 30, 20 and 10 s programs at 130 s elapsed, the total
        // is 60 and 130 % 60 = 10, so the first program plays.
        if (pageIndexProgram == null) {
            int mod = elapsedSeconds % programTotalTime;
            int programTimeSum = 0;
            for (PlaySpan playSpan : programs) {
                programTimeSum += playSpan.getProgram().getProgramTime();
                if (programTimeSum > mod) {
                    result = playSpan;
                    break;
                }
            }
        } else {
            result = pageIndexProgram;
        }

        //只有一个节目且没有循环页时，设置开始和结束时间
        if(result.getProgram().getLoopPageIndex() < 0 && programs.size() <= 1){
            result.setBeginTime(Calendar.getInstance());
            Calendar endTime = Calendar.getInstance() ;
            endTime.setTimeInMillis(getNextMidnightMillis());
            result.setEndTime(endTime);
        }else{
            result.setBeginTime(null);
            result.setEndTime(null);
        }
        LOGGER.i("getPlaySpan result = " + result);
        return result;
    }

    @Override
    public long getEmptyTime() {
        if(isStop() || programs.isEmpty()){
            return getNextMidnightMillis();
        }
        return 0;
    }
    
    @Override
    public void characters(String tag, String name, String value) {
        if ("programNo".equals(name) ) {
            if(value == null || value.isEmpty()){
                return ;
            }
            PlaySpan span = new PlaySpan();
            span.setProgramNo(value);
            span.setFolderPath(getFolderPath());
            programs.add(span);
        }
    }
}
