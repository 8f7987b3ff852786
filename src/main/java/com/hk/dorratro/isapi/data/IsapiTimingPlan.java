/*
 * Holds a timing plan as an enabled flag, a day or week type, seven day slots and a parse-result
 * flag. The setters return this so calls can be chained.
 */
package com.hk.dorratro.isapi.data;

/**
 * 定时计划
 */

public class IsapiTimingPlan extends IsapiParam {

    private static final int WEEK_NUM = 7; // 每周天数
    public static final int PLAN_TYPE_DAY = 1; // 天循环计划
    public static final int PLAN_TYPE_WEEK = 2; // 周循环计划

    private boolean mEnable = false;
    private int mType = PLAN_TYPE_DAY;
    /**
     * All seven slots start null. getDays hands out this same array, so code that fills the
     * returned entries changes the plan directly.
     */
    private IsapiDay[] mDays = new IsapiDay[WEEK_NUM];
    /**
     * False until a parser calls setResult(true) after a successful parse.
     */
    private boolean parseResult;//解析结果

    /**
     * 获取计划类型
     *
     * @return :@link PLAN_TYPE_DAY
     * @link PLAN_TYPE_WEEK
     */
    public int getType() {
        return mType;
    }

    /**
     * 计划是否开启
     */
    public boolean isEnable() {
        return mEnable;
    }

    /**
     * 设置计划开启状态
     */
    public IsapiTimingPlan setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /**
     * 设置计划类型
     */
    public IsapiTimingPlan setType(int type) {
        mType = type;
        return this;
    }

    /**
     * 获取所有的计划。
     *
     * @return 返回值为IsapiDay的数组类型，其长度为{@link #WEEK_NUM}
     */
    public IsapiDay[] getDays() {
        return mDays;
    }

    /**
     * 设置每天的计划
     */
    public IsapiTimingPlan setDays(IsapiDay[] days) {
        // Stores the given array as is, with no length check, and getDays then returns that array.
        mDays = days;
        return this;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(256);
        sb.append("TimingPlan{");
        sb.append("mEnable = " + mEnable);
        sb.append("play[");
        // Null slots are skipped, so the text lists only the days that hold a plan, by index.
        for (int i = 0; i < mDays.length; i++) {
            if (null != mDays[i]) {
                sb.append("week = " + i);
                sb.append("days = " + mDays[i]);
            }
        }
        sb.append("]}");
        return sb.toString();
    }

    public void setResult(boolean result) {
        parseResult = result;
    }
    public boolean parserResult() {
        return parseResult;
    }
}
