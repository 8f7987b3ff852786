/*
 * Keeps one day's plan items in an array of eight slots, with a separate count. The count and the
 * array are set independently, so nothing here keeps the count equal to the number of filled
 * slots.
 */
package com.hk.dorratro.isapi.data;

/**
 * IsapiDay representing a certain day in the whole scenario information, and
 * it contains  planItem of this day.
 *
 */
public class IsapiDay {
    public  static final int MAX_PLAN_ON_DAY = 8;
    private int mCount = 0;
    private IsapiPlanItem[] mPlanItems;

    public IsapiDay() {
        mPlanItems = new IsapiPlanItem[MAX_PLAN_ON_DAY];
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Returns this so calls can be chained.
     */
    public IsapiDay setCount(int count) {
        mCount = count;
        return this;
    }

    public IsapiPlanItem[] getPlanItems() {
        return mPlanItems;
    }

    /**
     * Replaces the whole array, whose length may differ from MAX_PLAN_ON_DAY; a null array makes
     * toString throw.
     */
    public IsapiDay setPlanItems(IsapiPlanItem[] planItems) {
        mPlanItems = planItems;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder dayBuilder = new StringBuilder(256);
        dayBuilder.append("IsapiDay{");

        dayBuilder.append("mCount = " + mCount);

        dayBuilder.append("mPlanItems[");
        // Empty slots are skipped; each filled slot prints its index and then the item.
        for(int i = 0; i < mPlanItems.length; i++) {
            if (mPlanItems[i] != null ) {
                dayBuilder.append("IsapiDay = " + i);
                dayBuilder.append("IsapiDays = "+ mPlanItems[i]);
            }
        }
        dayBuilder.append("]}");
        return dayBuilder.toString();
    }
}
