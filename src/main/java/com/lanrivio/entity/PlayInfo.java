/*
 * Describes one play entry: a ProgramParam that supplies schedule flags, start time and play path,
 * plus a separately held material folder path, a state code and an update source. Most schedule
 * queries delegate to the ProgramParam and dereference it directly, so they need one to be set,
 * and isEmpty reports whether it is missing. Two paths coexist: getFolderPath reads the
 * ProgramParam's play path, while setFolderPath and the String constructor set the material path
 * that getMaterialPath and isEmptyMaterial read.
 */
package com.lanrivio.entity;

import com.data.model.VersionInfo;
import com.data.util.FieldFormatter;
import com.lanrivio.device.entity.ProgramParam;

import java.util.Calendar;

public class PlayInfo implements VersionInfo {
    private int mState;
    private String startTime;
    private ProgramParam mProgramParam = null;
    private String updateDataSource = "";
    private String specialProgramId;

    public PlayInfo() {
    }

    public PlayInfo(ProgramParam param) {
        mProgramParam = param;
    }

    public PlayInfo(String folderPath) {
        mFolderPath = folderPath;
    }

    public String getUpdateDataSource() {
        return updateDataSource;
    }

    public void setUpdateDataSource(String updateDataSource) {
        this.updateDataSource = updateDataSource;
    }

    public ProgramParam getProgramParam() {
        return mProgramParam;
    }

    public PlayInfo setProgramParam(ProgramParam programParam) {
        mProgramParam = programParam;
        return this;
    }

    /**
     * Returns null when no ProgramParam is set and does not fall back to the path given to
     * setFolderPath.
     */
    public String getFolderPath() {
        if (mProgramParam != null) {
            return mProgramParam.getPlayPath();
        }
        return null;
    }

    public PlayInfo setFolderPath(String folderPath) {
        mFolderPath = folderPath;
        return this;
    }

    public boolean isEmpty() {
        return mProgramParam == null;
    }

    public int getState() {
        return mState;
    }

    public PlayInfo setState(int state) {
        this.mState = state;
        return this;
    }

    /**
     * Converts the ProgramParam begin time, read as epoch milliseconds, to a Calendar in the
     * default zone; a zero or negative time yields null, and the call throws if no ProgramParam is
     * set.
     */
    public Calendar getStartTime() {
        final long start = mProgramParam.getBeginTime();
        if (start <= 0) {
            return null;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        return calendar;
    }

    /**
     * The string is used only by toString; getStartTime ignores it.
     */
    public PlayInfo setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public boolean isNormalSchedule() {
        return true;
    }

    public boolean isPreSchedule() {
        return mProgramParam.isPreSchedule();
    }

    public boolean isInsertProgram() {
        return mProgramParam.isInsertProgram() || mProgramParam.isInsertMeterial();
    }

    public boolean isDefaultSchedule() {
        return mProgramParam.isDefaultSchedule();
    }

    /**
     * True for a null path or one made only of whitespace, such as "  ".
     */
    public boolean isEmptyMaterial() {
        return mFolderPath == null || mFolderPath.trim().length() == 0;
    }

    private String mFolderPath;

    public String getMaterialPath() {
        return mFolderPath;
    }


    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("PlayInfo{");
        FieldFormatter.appendField(buffer, "mState", mState);
        FieldFormatter.appendField(buffer, "mFolderPath", mFolderPath);
        FieldFormatter.appendField(buffer, "startTime", startTime);
        FieldFormatter.appendField(buffer, "mProgramParam", mProgramParam);
        buffer.append("]}");
        return buffer.toString();
    }

    /**
     * START_TIME_START evaluates to 24 + 256 = 280, so the start time span directly follows the
     * folder path span.
     */
    public static final int SIZE = 344;
    private static final int FOLDER_PATH_SIZE = 256;
    private static final int FOLDER_PATH_START = 24;

    private static final int START_TIME_SIZE = 32;
    private static final int START_TIME_START = FOLDER_PATH_START + FOLDER_PATH_SIZE;

    private static final int PLAY_TIME_SIZE = 4;
    private static final int PLAY_TIME_START = 20;


    public String getSpecialProgramId() {
        return specialProgramId;
    }

    public void setSpecialProgramId(String specialProgramId) {
        this.specialProgramId = specialProgramId;
    }
}
