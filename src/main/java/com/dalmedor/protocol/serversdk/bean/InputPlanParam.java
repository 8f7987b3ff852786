/*
 * Carries an input-source timing plan between protocol byte buffers and a TimingPlan object.
 * setEhomeCmdData parses a received buffer into a fresh TimingPlan. It picks the daily parser (day
 * slot 0) or the weekly parser (one slot per weekday) from the 32-byte plan-type string.
 * getEhomeSendData writes the current plan back out in the same layout, but only when isSupport is
 * true. Gson helpers move the plan in and out as JSON, and parsing records every input-type string
 * it reads in mStrings, leaving the last one in type.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.data.Day;
import com.dalmedor.protocol.serversdk.data.PlanItem;
import com.dalmedor.protocol.serversdk.data.TimingPlan;
import com.google.gson.Gson;
import com.hikvision.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入定时计划设置命令数据实体.
 */
public class InputPlanParam extends ServerData {
    // Log打印的TAG
    private static final String TAG = "InputPlanParam";
    /**
     * Wire strings for the plan-type field, matched exactly when parsing and written as-is when
     * sending.
     */
    public static final String DAILY = "daily";
    public static final String WEEKLY = "weekly";
    /**
     * Input-type strings read from each 32-byte item field; HDMI and VGA map to INPUT_HDMI and
     * INPUT_VGA, anything else to INPUT_NORMAL, and only HDMI and VGA are written back when
     * sending.
     */
    public static final String HDMI = "HDMI";
    public static final String VGA = "VGA";
    public static final int INPUT_HDMI = 1;
    public static final int INPUT_NORMAL = 2;
    public static final int INPUT_VGA = 3;

    /**
     * type : 最近解析的输入源类型（HDMI、VGA等）
     */
    public String type;
    /**
     * day : 计划类型，daily每天，weekly每周
     */
    private String day;
    /**
     * timingPlan : 定时计划
     */
    private TimingPlan timingPlan;

    /**
     * isSupport : 是否支持输入定时
     */
    private boolean isSupport;

    public String getDay() {
        return day;
    }

    /**
     * Returns the same list as getmStrings; parsing adds one entry per plan item read and never
     * clears it.
     */
    public List<String> getStrings() {
        return mStrings;
    }

    /**
     * 解析到的输入源类型列表
     */
    private List<String> mStrings = new ArrayList<>();

    public InputPlanParam() {
    }

    public InputPlanParam(int id) {
        super(id);
    }

    public InputPlanParam(int id, int source) {
        super(id, source);
    }

    /**
     * 获取输入源类型
     *
     * @return type value
     */
    public String getType() {
        return type;
    }

    /**
     * 设置输入源类型
     *
     * @param type value
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 设置计划类型，daily每天，weekly每周
     */
    public void setDay(String day) {
        this.day = day;
    }

    /**
     * 获取定时计划
     *
     * @return timingPlan value
     */
    public TimingPlan getTimingPlan() {
        return timingPlan;
    }

    /**
     * 设置定时计划
     *
     * @param timingPlan value
     */
    public void setTimingPlan(TimingPlan timingPlan) {
        this.timingPlan = timingPlan;
    }

    /**
     * 设置json字符串，主要是为了设置timingPlan
     */
    public void setJsonString(String jsonString) {
        Gson gson = new Gson();
        // Replaces the whole plan with the parsed JSON; day, type and isSupport are not touched.
        timingPlan = gson.fromJson(jsonString, TimingPlan.class);
    }

    /**
     * 返回timingPlan的json字符串
     */
    public String getJsonStr() {
        // An absent plan gives an empty string rather than the JSON literal null that Gson would
        // produce.
        if (timingPlan == null) {
            return "";
        }

        Gson gson = new Gson();
        return gson.toJson(timingPlan);
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    public int setEhomeCmdData(byte[] pRecvBuf, int nOffset) {
        // Layout read here: a 4-byte id (only logged), a 32-byte plan-type string, then the plan
        // body from offset + 36.
        int id = byteToHtonlInt(pRecvBuf, nOffset);
        nOffset += 4;
        Logger.i(TAG, "id=" + id);
        day = byteToString(pRecvBuf, nOffset, 32);
        nOffset += 32;
        Logger.i(TAG, "day=" + day);
        Logger.i(TAG, "************** set begin *******************");
        TimingPlan timingPlan = new TimingPlan();
        // 先清空所有日的实体
        Day[] days = timingPlan.getDays();
        // Every day slot is cleared first so that only days present in the buffer end up non-null.
        for (int i = 0; i < days.length; i++) {
            days[i] = null;
        }
        //如果设置某一日的定时计划，使能打开
        timingPlan.setEnable(true);
        // A plan-type string other than daily or weekly leaves the plan enabled with no days and
        // without calling setType.
        if (DAILY.equals(day)) {
            //每天
            timingPlan.setType(TimingPlan.PLAN_TYPE_DAY);
            initDayPlanForReceiver(timingPlan, pRecvBuf, nOffset, 0);
        } else if (WEEKLY.equals(day)) {
            //每周
            timingPlan.setType(TimingPlan.PLAN_TYPE_WEEK);
            initWeekPlanForReceiver(timingPlan, pRecvBuf, nOffset);
        }
        // The field is replaced only after parsing, so if parsing throws the previous plan stays
        // in place.
        this.timingPlan = timingPlan;
        Logger.i(TAG, "*************** set  end ******************");
        // Always reports success; the return value carries no parse status.
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // Without support nothing is sent; with support but no plan, cmdStatus is also set to -1.
        if (isSupport) {
            if (timingPlan == null) {
                cmdStatus = -1;
                return null;
            }
            // Send layout: a 4-byte id written as 0, a 32-byte plan-type string at offset 4, and
            // the plan body from offset 36.
            byte[] pSendBuf = new byte[3036];
            Logger.i(TAG, "type=" + timingPlan.getType());
            // Any plan type other than PLAN_TYPE_DAY is encoded as weekly.
            boolean isDaily = timingPlan.getType() == TimingPlan.PLAN_TYPE_DAY ? true : false;
            Logger.i(TAG, "************** get begin *******************");
            htonlIntToByteArray(pSendBuf, 0, 0, 4);
            if (isDaily) {
                stringToSendBuffer(pSendBuf, DAILY, 4);
                initDayPlanForSend(pSendBuf, timingPlan, 36, 0);
            } else {
                stringToSendBuffer(pSendBuf, WEEKLY, 4);
                initWeekPlanForSend(pSendBuf, timingPlan, 36);
            }
            Logger.i(TAG, "*************** get  end ******************");
            return pSendBuf;
        }
        return null;
    }

    /**
     * Writes the weekly body: a 4-byte count of present days, then for each non-null day its
     * 0-based entry index, its weekday number (slot index + 1) and its day block, stepping 420
     * bytes per block. With only slots 0 and 4 filled, the entries carry (0, 1) and (1, 5) and the
     * count is 2.
     */
    private void initWeekPlanForSend(byte[] pSendBuf, TimingPlan timingPlan, int pointer) {
        int count = 0;
        Day[] days = timingPlan.getDays();
        // 条目数写在起始位置
        int countPointer = pointer;
        pointer += 4;

        for (int i = 0; i < days.length; i++) {
            if (days[i] != null) {
                htonlIntToByteArray(pSendBuf, count, pointer, 4);
                pointer += 4;
                htonlIntToByteArray(pSendBuf, i + 1, pointer, 4);
                pointer += 4;
                initDayPlanForSend(pSendBuf, timingPlan, pointer, i);
                pointer += 20 + 20 * 20;
                count++;
            }
        }
        // The count is known only after the loop, so it goes into the slot reserved at the start.
        htonlIntToByteArray(pSendBuf, count, countPointer, 4);
    }

    /**
     * Writes one day block: a 4-byte item count, then for each non-null item a 1-based item
     * number, a 32-byte input-type string and four ints (begin date, begin time, end date, end
     * time), 52 bytes per item. A null day writes a count of 0.
     */
    private void initDayPlanForSend(byte[] pSendBuf, TimingPlan timingPlan, int pointer, int index) {
        int count = 0;
        Day[] days = timingPlan.getDays();
        // 条目数写在起始位置
        int countPointer = pointer;

        if (days[index] != null) {
            PlanItem[] planItems = days[index].getPlanItems();
            for (int i = 0; i < planItems.length; i++) {
                if (planItems[i] != null) {
                    // Before the first item this skips the count slot; before each later item it
                    // skips the previous item's end-time field.
                    pointer += 4;
                    count++;
                    // Item numbers are the running count, so gaps in the array close up: items in
                    // slots 0 and 3 go out as 1 and 2.
                    htonlIntToByteArray(pSendBuf, count, pointer, 4);
                    pointer += 4;
                    // Values other than INPUT_HDMI or INPUT_VGA leave the 32-byte type field
                    // unwritten.
                    if (planItems[i].getValue() == INPUT_HDMI) {
                        stringToSendBuffer(pSendBuf, HDMI, pointer);
                    } else if (planItems[i].getValue() == INPUT_VGA) {
                        stringToSendBuffer(pSendBuf, VGA, pointer);
                    }
                    pointer += 32;
                    htonlIntToByteArray(pSendBuf, planItems[i].getBeginDate(), pointer, 4);
                    pointer += 4;
                    htonlIntToByteArray(pSendBuf, planItems[i].getBeginTime(), pointer, 4);
                    pointer += 4;
                    htonlIntToByteArray(pSendBuf, planItems[i].getEndDate(), pointer, 4);
                    pointer += 4;
                    // 指针停在结束时间处，下一条目开始时再跳过
                    htonlIntToByteArray(pSendBuf, planItems[i].getEndTime(), pointer, 4);
                }
            }
        } else {
            count = 0;
        }
        htonlIntToByteArray(pSendBuf, count, countPointer, 4);

    }

    /**
     * Reads one day block into days[index]: a 4-byte count, then per item a 4-byte id, a 32-byte
     * type string and four 4-byte ints, 52 bytes per item. Each type string is appended to
     * mStrings and also stored in the type field, so type ends up holding the last item read.
     */
    private void initDayPlanForReceiver(TimingPlan timingPlan, byte[] pRecvBuf, int pointer, int index) {
        int count = byteToHtonlInt(pRecvBuf, pointer);
        pointer += 4;
        Day[] days = timingPlan.getDays();
        days[index] = new Day();
        days[index].setCount(count);
        PlanItem[] planItems = days[index].getPlanItems();
        // The count is clamped into 0..planItems.length for both the loop and the stored Day
        // count; with 20 slots, 25 becomes 20 and -1 becomes 0.
        if (count < 0 || count > planItems.length) {
            count = Math.max(0, Math.min(count, planItems.length));
            days[index].setCount(count);
        }
        for (int i = 0; i < count; i++) {
            // Existing PlanItem objects are reused; only empty slots get a new one.
            if (planItems[i] == null) {
                planItems[i] = new PlanItem();
            }
            // 设置序号
            planItems[i].setId(byteToHtonlInt(pRecvBuf, pointer));
            pointer += 4;
            type = byteToString(pRecvBuf, pointer, 32);
            //存入列表
            mStrings.add(type);

            if (HDMI.equals(type)) {
                planItems[i].setValue(INPUT_HDMI);
            } else if (VGA.equals(type)) {
                planItems[i].setValue(INPUT_VGA);
            } else {
                planItems[i].setValue(INPUT_NORMAL);
            }
            pointer += 32;
            planItems[i].setBeginDate(byteToHtonlInt(pRecvBuf, pointer));
            pointer += 4;
            planItems[i].setBeginTime(byteToHtonlInt(pRecvBuf, pointer));
            pointer += 4;
            planItems[i].setEndDate(byteToHtonlInt(pRecvBuf, pointer));
            pointer += 4;
            planItems[i].setEndTime(byteToHtonlInt(pRecvBuf, pointer));
            pointer += 4;
        }
        //清空多余的数据，表示该计划不存在。
        for (int i = count; i < planItems.length; i++) {
            planItems[i] = null;
        }
    }

    /**
     * 接收平台获取的数据，初始化为周定时计划的实体
     *
     * @param timingPlan 计划实体
     * @param pRecvBuf   数据
     * @param pointer    指针位置
     */
    private void initWeekPlanForReceiver(TimingPlan timingPlan, byte[] pRecvBuf, int pointer) {
        //读取计划的条目数
        int count = byteToHtonlInt(pRecvBuf, pointer);
        pointer += 4;
        boolean isDayExists[] = new boolean[timingPlan.getDays().length];

        for (int i = 0; i < isDayExists.length; i++) {
            isDayExists[i] = false;
        }

        // The entry count is capped at the number of day slots; a negative count skips the loop,
        // so every day ends up null.
        count = Math.min(count, isDayExists.length);
        for (int i = 0; i < count; i++) {
            //忽略id
            byteToHtonlInt(pRecvBuf, pointer);
            pointer += 4;
            //周几
            int day = byteToHtonlInt(pRecvBuf, pointer);
            // Each entry is a 4-byte id, a 4-byte weekday and a 420-byte day block. A weekday
            // outside 1..days.length skips its block. A valid weekday d fills days[d - 1], so
            // weekday 3 lands in slot 2, and the pointer moves past the weekday inside the call's
            // argument.
            if (day < 1 || day > isDayExists.length) {
                pointer += 4 + 420;
                continue;
            }
            //初始化日的实体
            initDayPlanForReceiver(timingPlan, pRecvBuf, pointer += 4, day - 1);
            // 标记，表示已初始化
            isDayExists[day - 1] = true;
            pointer += 420;
        }
        Day[] days = timingPlan.getDays();
        // Slots that no entry named are nulled, so the sender skips them.
        for (int i = 0; i < isDayExists.length; i++) {
            //如果周 i 的数据不存在，将周 i 的对象置空
            if (!isDayExists[i]) {
                days[i] = null;
            }
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(100);
        // Only the superclass text and the timing plan appear; type, day and isSupport are left
        // out.
        sb.append("InputPlanParam{").append(super.toString());  // 调用父类的toString方法
        sb.append("timingPlan").append(" = ").append(timingPlan).append(",");
        sb.append("}");
        return sb.toString();
    }

    public List<String> getmStrings() {
        return mStrings;
    }

    /**
     * Parsing appends to whatever list is set here, so it must not be null when setEhomeCmdData
     * runs.
     */
    public void setmStrings(List<String> strings) {
        this.mStrings = strings;
    }
}
