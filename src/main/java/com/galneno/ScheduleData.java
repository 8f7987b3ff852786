/*
 * Holds a unit of schedule data for the writer: an id, the raw bytes, a total length and a command
 * code. The code tells the writer whether the unit is normal data, a step to the next item, an
 * exit or a finish. toString prints only the id, under the label MediaMetaData.
 */
package com.galneno;

import com.melrovo.log.Logger;

public class ScheduleData {

    /**
     * Command codes 1 to 4. setCommand accepts any int, and each isX method tests for one exact
     * value.
     */
    public static final int NORMAL_COMMAND = 1;
    public static final int NEXT_COMMAND = 2;
    public static final int EXT_COMMAND = 3;
    public static final int FINSH_COMMAND = 4;

    private static final Logger LOGGER = Logger.getLogger("ScheduleData", "DECODE");

    private String id = "";
    private byte[] byteData;
    private long totalLen;

    private int mCommand = NORMAL_COMMAND;

    public ScheduleData() {
    }

    public boolean isExit() {
        return mCommand == EXT_COMMAND;
    }

    public boolean isNext() {
        return mCommand == NEXT_COMMAND;
    }

    public boolean isFinsh() {
        return mCommand == FINSH_COMMAND;
    }

    public void setCommand(int command) {
        this.mCommand = command;
    }

    public int getmCommand() {
        return mCommand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Only the command is reset to NORMAL_COMMAND. The id, bytes and total length are kept for
     * reuse.
     */
    public void clear() {
        mCommand = NORMAL_COMMAND;
    }

    @Override
    public String toString() {
        return "MediaMetaData{" +
                "id='" + id + '\'' +
                '}';
    }

    public byte[] getByteData() {
        return byteData;
    }

    public void setByteData(byte[] byteData) {
        this.byteData = byteData;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }
}
