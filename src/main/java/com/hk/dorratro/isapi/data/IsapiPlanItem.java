/*
 * One timed plan entry: an id, a value, and begin and end dates and times, all stored as ints.
 * Setters return this so calls can be chained. Equality and hashing use the value and the four
 * date and time fields but not the id, so two items that differ only in id are equal and share a
 * hash.
 */
package com.hk.dorratro.isapi.data;

/**
 * Plan item on a certain day.
 *
 */
public class IsapiPlanItem implements Cloneable {
    private static final String YYYYMMDD = "yyyyMMdd";
    private int id, mValue;
    private int mBeginDate, mBeginTime, mEndDate, mEndTime;

    public int getId() {
        return id;
    }

    public IsapiPlanItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getValue() {
        return mValue;
    }

    public IsapiPlanItem setValue(int value) {
        mValue = value;
        return this;
    }

    public int getBeginDate() {
        return mBeginDate;
    }

    public IsapiPlanItem setBeginDate(int beginDate) {
        mBeginDate = beginDate;
        return this;
    }

    public int getBeginTime() {
        return mBeginTime;
    }

    public IsapiPlanItem setBeginTime(int beginTime) {
        mBeginTime = beginTime;
        return this;
    }

    public int getEndDate() {
        return mEndDate;
    }

    public IsapiPlanItem setEndDate(int endDate) {
        mEndDate = endDate;
        return this;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public IsapiPlanItem setEndTime(int endTime) {

        mEndTime = endTime;
        return this;
    }

    /**
     * Object's shallow copy; every field is a primitive int, so the copy shares no state with the
     * original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("PlanItem{")
                .append("id:").append(getId()).append(", ")
                .append("value:").append(getValue()).append(", ")
                .append("bd:").append(getBeginDate()).append(", ")
                .append("bt:").append(getBeginTime()).append(", ")
                .append("ed:").append(getEndDate()).append(", ")
                .append("et:").append(getEndTime())
                .append("}").toString();
    }

    /**
     * The id is left out on purpose-neutral terms of the code: it is simply not compared, matching
     * hashCode, so items with different ids can be equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IsapiPlanItem) {
            IsapiPlanItem planItem = (IsapiPlanItem) obj;
            return getValue() == planItem.getValue() && getEndTime() == planItem.getEndTime()
                    && getBeginTime() == planItem.getBeginTime() && getEndDate() == planItem.getEndDate()
                    && getBeginDate() == planItem.getBeginDate();
        } else {
            return false;
        }
    }

    /**
     * Uses the usual multiply-by-31 fold over the same five fields equals compares. Example: value
     * 1 with all other fields 0 goes 1, 31, 961, 29791, 923521. Large date values make the int
     * overflow and wrap, which changes only how the hashes spread, not whether they agree with
     * equals.
     */
    @Override
    public int hashCode() {
        int result = getValue();
        result = 31 * result + getBeginDate();
        result = 31 * result + getBeginTime();
        result = 31 * result + getEndDate();
        result = 31 * result + getEndTime();
        return result;
    }
}
