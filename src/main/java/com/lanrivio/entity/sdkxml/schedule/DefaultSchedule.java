/*
 * Fallback schedule that plays one program all day: the programNo text from the XML creates a
 * single PlaySpan. getPlaySpan returns that span whenever it exists, and getEmptyTime always
 * returns the next midnight, never 0.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.lanrivio.entity.sdkxml.MethodPath;

/**
 * 默认计划：始终播放programNo指定的节目。
 */
public class DefaultSchedule extends BaseSchedule {
    public static final String XPATH = "/PlaySchedule/DefaultSchedule";
    private PlaySpan program;

    @MethodPath("/PlaySchedule/DefaultSchedule/programNo")
    public void setProgramNo(String programNo) {
        // Empty values are ignored; a later non-empty programNo replaces the earlier span.
        if (programNo == null || programNo.isEmpty()) {
            return;
        }
        program = new PlaySpan();
        // The folder path is read at this point, so it must be set before this element is parsed.
        program.setFolderPath(getFolderPath());
        program.setProgramNo(programNo);
    }

    @Override
    public void asyncLoadProgram() {
        super.asyncLoadProgram();
        if (program == null || program.getProgram() == null) {
            return;
        }
        program.getProgram().loadPages();
    }

    @Override
    public PlaySpan getPlaySpan() {
        if (program == null) {
            return null;
        }
        return program;
    }

    @Override
    public long getEmptyTime() {
        return getNextMidnightMillis();
    }

    @Override
    public void characters(String tag, String name, String value) {
        if ("programNo".equals(name)) {
            setProgramNo(value);
        }
    }
}
