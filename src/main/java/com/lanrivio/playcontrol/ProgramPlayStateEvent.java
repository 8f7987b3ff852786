/*
 * Play-state event posted when a program starts or stops. It holds a state code (1 playing, 2
 * stopped), the program type, id, total time, resolution name and screen orientation. Defaults are
 * playing, type -1, an empty id and an empty resolution name.
 */
package com.lanrivio.playcontrol;

import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;

public class ProgramPlayStateEvent extends DMBEvent {
    private int state = 1;
    private int type = -1;

    public String getResolutionName() {
        return resolutionName;
    }

    public void setResolutionName(String resolutionName) {
        this.resolutionName = resolutionName;
    }

    private String resolutionName="";

    public boolean isVerticalScreen() {
        return verticalScreen;
    }

    public ProgramPlayStateEvent setVerticalScreen(boolean verticalScreen) {
        this.verticalScreen = verticalScreen;
        return this;
    }

    private boolean verticalScreen;


    public int getProgramType() {
        return type;
    }

    public ProgramPlayStateEvent setType(int type) {
        this.type = type;
        return this;
    }

    //节目时长
    public long getProgramTime() {
        return programTime;
    }

    public void setProgramTime(long programTime) {
        this.programTime = programTime;
    }

    private long programTime;

    private String programId = "";

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public ProgramPlayStateEvent(int state) {
        super(EventType.PROGRAM_PLAY_STATE_CHANGE);
        this.state = state;
    }

    public ProgramPlayStateEvent setState(int state) {
        this.state = state;
        return this;
    }

    /**
     * isPlaying and isStopped test for exactly 1 and 2, so any other state code makes both false.
     */
    public boolean isPlaying() {
        return state == 1;
    }

    public boolean isStopped() {
        return state == 2;
    }

    /**
     * True only for program types 1, 2 and 6; the default -1 is not special.
     */
    public boolean isSpecialType() {
        return type == 1 || type == 2 || type == 6;
    }

    /**
     * Equality and hash defer entirely to DMBEvent, so none of the fields declared here take part.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
