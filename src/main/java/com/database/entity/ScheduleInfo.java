/*
 * Mutable record for one schedule: ids, name, sequence number, total length, a timing id, download
 * and cancel flags, a server address and port, and an update type. Fields are filled either all at
 * once through the eleven-argument constructor or one at a time through setters, and toString
 * prints all of them on one line for logging.
 */
package com.database.entity;

public class ScheduleInfo {
    private long id;
    private int schedule_id;
    private String schedule_name;
    private long schedule_seq;
    private long totalLen;
    private int timingId;
    /**
     * Both flags start false, so an object from the empty constructor counts as not downloaded and
     * not cancelled until a setter or the full constructor says otherwise.
     */
    private boolean isDownLoadCompleted = false;
    private boolean cancelPublish = false;
    /**
     * Address and port are held as given, with no format or range check.
     */
    private String severIp;
    private int severPort;
    private int updateType;
    @Override
    public String toString() {
        // Strings are quoted, and a null name or address prints as the text null instead of
        // throwing, because string concatenation converts null.
        return "ScheduleInfo{" +
                "id=" + id +
                ", schedule_id=" + schedule_id +
                ", schedule_name='" + schedule_name + '\'' +
                ", schedule_seq=" + schedule_seq +
                ", totalLen=" + totalLen +
                ", timingId=" + timingId +
                ", isDownLoadCompleted=" + isDownLoadCompleted +
                ", cancelPublish=" + cancelPublish +
                ", severIp='" + severIp + '\'' +
                ", severPort=" + severPort +
                ", updateType=" + updateType +
                '}';
    }
    public ScheduleInfo() {
    }
    /**
     * Arguments map one-to-one onto the fields in declaration order; the false defaults above are
     * overwritten by whatever flags are passed.
     */
    public ScheduleInfo(long id, int schedule_id, String schedule_name,
            long schedule_seq, long totalLen, int timingId,
            boolean isDownLoadCompleted, boolean cancelPublish, String severIp,
            int severPort, int updateType) {
        this.id = id;
        this.schedule_id = schedule_id;
        this.schedule_name = schedule_name;
        this.schedule_seq = schedule_seq;
        this.totalLen = totalLen;
        this.timingId = timingId;
        this.isDownLoadCompleted = isDownLoadCompleted;
        this.cancelPublish = cancelPublish;
        this.severIp = severIp;
        this.severPort = severPort;
        this.updateType = updateType;
    }
    public int getUpdateType() {
        return updateType;
    }
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
    public int getSeverPort() {
        return severPort;
    }
    public void setSeverPort(int severPort) {
        this.severPort = severPort;
    }
    public String getSeverIp() {
        return severIp;
    }
    public void setSeverIp(String severIp) {
        this.severIp = severIp;
    }
    /**
     * This flag is read only through getIsDownLoadCompleted; there is no is-prefixed getter for
     * it.
     */
    public boolean getIsDownLoadCompleted() {
        return isDownLoadCompleted;
    }
    public void setIsDownLoadCompleted(boolean isDownLoadCompleted) {
        this.isDownLoadCompleted = isDownLoadCompleted;
    }
    /**
     * isCancelPublish and getCancelPublish further down return the same field, so either name
     * gives the same value.
     */
    public boolean isCancelPublish() {
        return cancelPublish;
    }
    public void setCancelPublish(boolean cancelPublish) {
        this.cancelPublish = cancelPublish;
    }
    public int getTimingId() {
        return timingId;
    }
    public void setTimingId(int timingId) {
        this.timingId = timingId;
    }
    public long getSchedule_seq() {
        return schedule_seq;
    }
    public void setSchedule_seq(long schedule_seq) {
        this.schedule_seq = schedule_seq;
    }
    public String getSchedule_name() {
        return schedule_name;
    }
    public void setSchedule_name(String schedule_name) {
        this.schedule_name = schedule_name;
    }
    public int getSchedule_id() {
        return schedule_id;
    }
    public void setSchedule_id(int schedule_id) {
        this.schedule_id = schedule_id;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public boolean getCancelPublish() {
        return this.cancelPublish;
    }
    public long getTotalLen() {
        return totalLen;
    }
    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }
}
