package com.qualarex.communication.cmddata;

/**
 * Insert of an intelligent-schedule program (ISAPI ProgramMgr/programPlay, the ProgramPlay
 * object): the program id and how long to play it, in seconds.
 */
public class CmdSpecialInsert extends CmdData {
    private String programId;
    private int playTime;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    @Override
    public String toString() {
        return "CmdSpecialInsert{" + super.toString() + "programId = " + programId + ",playTime = " + playTime + "}";
    }
}
