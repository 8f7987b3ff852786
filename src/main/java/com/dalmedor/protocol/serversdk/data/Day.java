/*
 * Stores one day's plan as an array of PlanItem slots, sized MAX_PLAN_ON_DAY by the constructor,
 * alongside a count that is set separately. clone deep-copies each non-null slot, equals compares
 * the count and then the slots position by position, and toString lists only filled slots with
 * their index.
 */
package com.dalmedor.protocol.serversdk.data;

public class Day implements Cloneable {

    private PlanItem[] mPlanItems;
    private int mCount = 0;
    public static final int MAX_PLAN_ON_DAY = 8;

    public Day() {
        mPlanItems = new PlanItem[MAX_PLAN_ON_DAY];
    }

    public int getCount() {
        return mCount;
    }

    /**
     * The count is stored as given and is not checked against the number of filled slots.
     */
    public Day setCount(int count) {
        mCount = count;
        return this;
    }

    public PlanItem[] getPlanItems() {
        return mPlanItems;
    }

    /**
     * Keeps the caller's array itself, of any length, so later writes through that array show up
     * here.
     */
    public Day setPlanItems(PlanItem[] planItems) {
        mPlanItems = planItems;
        return this;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        Day day = (Day) super.clone();

        // super.clone leaves the copy sharing this array, so a new one is made before copying
        // items; null slots stay null.
        day.mPlanItems = new PlanItem[mPlanItems.length];

        for (int i = 0; i < mPlanItems.length; ++i) {
            if (null != mPlanItems[i]) {
                day.mPlanItems[i] = (PlanItem) mPlanItems[i].clone();
            }
        }

        return day;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(256);

        stringBuilder.append("Day{").append("mCount = " + mCount)
                .append("mPlanItems[");

        for (int i = 0; i < mPlanItems.length; ++i) {
            if (null != mPlanItems[i]) {
                stringBuilder.append("day = " + i);
                stringBuilder.append("days = " + mPlanItems[i]);
            }
        }

        stringBuilder.append("]}");

        return stringBuilder.toString();
    }

    public boolean equals(Object o) {
        if (o instanceof Day) {
            Day day = (Day) o;

            if (getCount() != day.getCount()) {
                return false;
            }

            // Arrays of different lengths make the days unequal, so the loop below stays within
            // both arrays.
            if (mPlanItems.length != day.getPlanItems().length) {
                return false;
            }
            // A slot pair counts as equal when both are null; if only one side is null or
            // PlanItem.equals fails, the days differ.
            for (int i = 0; i < mPlanItems.length; ++i) {
                if ((null != day.getPlanItems()[i]
                        || null != mPlanItems[i])) {

                    if (null == mPlanItems[i]
                            || !mPlanItems[i].equals(day.getPlanItems()[i])) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
