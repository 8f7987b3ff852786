/*
 * Parses a device timing plan, given as JSON text, into an IsapiTimingPlan held by this object.
 * setData maps the type string to panType. json2Plan then picks the label table for that plan
 * kind, reads the plan node, and fills either the first day (daily plan) or the day named by each
 * entry's dayOfWeek (weekly plan). dayOfPlan passes each day's span list to the power, volume or
 * input routine, which writes IsapiPlanItem entries straight into the arrays the plan's days
 * return. An exception during parsing makes json2Plan return null, which setData reports as
 * failure, and a rejected power plan also records an error code through setErrCode.
 */
package com.hk.dorratro.isapi.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.hk.dorratro.IsapiConst;
import com.hk.dorratro.util.Logger;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 定时计划解析类
 */

public class IsapiPlanParam extends IsapiParam {

    /**
     * Accepted values of the type argument to setData; any other string is treated as an
     * unsupported plan.
     */
    public static final String PLAN_TYPE_POWER = "power";
    public static final String PLAN_TYPE_VOLUME = "volume";
    // 1 是开关计划， 2是音量计划，3是输入源计划
    public static final int TIMING_PLAN_INPUT = 3;
    /**
     * setData assigns TIMING_PLAN_INPUT for any unrecognized type and returns false before
     * parsing, so the input-plan path of json2Plan is not reached from setData.
     */
    public static final int TIMING_PLAN_POWER = 1;
    public static final int TIMING_PLAN_VOLUMUE = 2;
    // 1是开关计划
    private static final transient String[] PowerPlanLable = {"SwitchPlan","DailySwitchPlan","SwitchSpanList","WeeklySwitchPlan","DaySwitchList","DaySwitch","SwitchSpanList"};
    // 2是音量计划
    private static final transient String[] VolumePlanLable = {"VolumePlan","DailyVolumePlan","VolumeSpanList","WeeklyVolumePlan","DayVolumeList","DayVolume","VolumeSpanList"};
    // 3是输入源计划
    private static final transient String[] InputPlanLable = {"InputPlan","DailyInputPlan","InputSpanList","WeeklyInputPlan","DayInputList","DayInput","InputSpanList"};
    /**
     * Holds one of the TIMING_PLAN constants, assigned by setData even when it then returns false.
     */
    private int panType;
    /**
     * Replaced on every setData call that reaches parsing, and left null when parsing fails.
     */
    private IsapiTimingPlan timingPlan; //定时计划对象

    public int getPanType() {
        return panType;
    }

    public void setPanType(int panType) {
        this.panType = panType;
    }

    /**
     * 计划转成Json字符串
     * @return 计划
     */
    public String getTimingPlanJson() {
        // Serializes the current plan with fastjson; timingPlan is null before the first
        // successful setData and after a failed parse.
        return JSONObject.toJSONString(timingPlan);
    }


    public IsapiTimingPlan getTimingPlan(){
        return timingPlan;
    }

    public void setTimingPlan(IsapiTimingPlan timingPlan) {
        this.timingPlan = timingPlan;
    }


    /**
     * 解析定时计划
     * @param type 计划类型
     * @param json json
     * @return 是否解析成功
     */
    public boolean setData(String type,String json) {
        // Example: "power" sets panType 1 and selects the SwitchPlan labels, and "volume" sets 2.
        // Anything else, including null, sets 3 and returns false without reading json.
        if(PLAN_TYPE_POWER.equals(type)){
            panType = TIMING_PLAN_POWER;
        }else if(PLAN_TYPE_VOLUME.equals(type)){
            panType = TIMING_PLAN_VOLUMUE;
        }else {
            panType = TIMING_PLAN_INPUT;
            return false;
        }
        // The text is parsed before json2Plan's try block is entered, so a fastjson syntax error
        // propagates out of setData instead of producing false.
        timingPlan = json2Plan(JSONObject.parseObject(json),panType);
        if(null == timingPlan){
            Logger.e(TAG, "parser Failed");
            return false;
        }
        // Marks success so parserResult reads true; a fresh IsapiTimingPlan starts with false.
        this.timingPlan.setResult(true);
        return true;
    }

    /**
     * The order fixes the day index: monday is days[0] and sunday is days[6], which gives seven
     * slots, matching IsapiTimingPlan.
     */
    private String[] weeksTable = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday","sunday"};
    private final String TAG = "IsapiPlanParser";
    /**
     * Builds a new plan using the label table for panType. Index 0 is the root node, 1 and 2 are
     * the daily container and its span list, 3 and 4 are the weekly container and its day list, 5
     * is the per-day node and 6 is that day's span list. Returns null for an unknown panType, for
     * a day routine that reports false, or for any exception.
     */
    private IsapiTimingPlan json2Plan(JSONObject jsonObject,int panType) {
        IsapiTimingPlan timingPlan = new IsapiTimingPlan();
        String planType = null;
        String[] planLable = null;
        if(panType == TIMING_PLAN_POWER){
            planLable = PowerPlanLable;
        }else if(panType == TIMING_PLAN_VOLUMUE){
            planLable = VolumePlanLable;
        }else if (panType == TIMING_PLAN_INPUT){
            planLable = InputPlanLable;
        }else {
            Logger.e(TAG, "parse err not error panType!!!!");
            return null;
        }

        try {
            Logger.i(TAG, "json2Plan start");
            // A missing root node yields null here, and the next call then throws, which the catch
            // turns into a null result.
            JSONObject planNode = jsonObject.getJSONObject(planLable[0]);//找到计划节点
            planType = planNode.getString("planType");//获取代表计划类型的字符串{天或者是星期}
            IsapiDay[] days = timingPlan.getDays();//获取每天的计划
            // The plan is enabled before planType is checked, so a planType other than daily or
            // weekly still returns an enabled plan with the default day type and no items.
            timingPlan.setEnable(true);//设置状态
            boolean retValue = "daily".equals(planType);
            if (retValue) {//如果计划类型是天
                Logger.i(TAG, "json2Plan daily plan");
                timingPlan.setType(IsapiTimingPlan.PLAN_TYPE_DAY);
                // A daily plan fills only days[0]; the other six slots are left untouched.
                JSONArray dailytimes_array = planNode.getJSONObject(planLable[1]).getJSONArray(planLable[2]);
                if(!dayOfPlan(days[0].getPlanItems(), dailytimes_array, panType)){
                    return null;
                }
            } else if ("weekly".equals(planType)) {
                Logger.i(TAG, "json2Plan weekly plan");
                timingPlan.setType(IsapiTimingPlan.PLAN_TYPE_WEEK);
                JSONArray weeklytimes_array = planNode.getJSONObject(planLable[3]).getJSONArray(planLable[4]);
                // Each entry names its own weekday, so list order does not matter. A dayOfWeek
                // matching no name in weeksTable, including one that differs only in case, is
                // skipped without error. Two entries for the same day both write into that day's
                // items.
                for( int dayIndex = 0 ; dayIndex < weeklytimes_array.size(); dayIndex++ ){
                    JSONObject dayInfo = weeklytimes_array.getJSONObject(dayIndex);
                    dayInfo = dayInfo.getJSONObject(planLable[5]);
                    Logger.i(TAG, "dayId = " + dayInfo.getInteger("id"));
                    Logger.i(TAG, "dayOfWeek = " + dayInfo.getString("dayOfWeek"));
                    String dayOfWeek = dayInfo.getString("dayOfWeek");
                    JSONArray dayPlan = dayInfo.getJSONArray(planLable[6]);
                    for(int weekIndex = 0; weekIndex < weeksTable.length; weekIndex++){
                        if(weeksTable[weekIndex].equals(dayOfWeek)) {
                            if(!dayOfPlan(days[weekIndex].getPlanItems(), dayPlan, panType)){
                                return null;
                            }
                        }
                    }
                }
            }
            return timingPlan;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns false for an unknown panType or a rejected power plan.
     */
    private boolean dayOfPlan(IsapiPlanItem[] items, JSONArray dayPlans, int panType) {
        if(panType == TIMING_PLAN_INPUT){
            dayOfInputPlan(items, dayPlans);
        }else if(panType == TIMING_PLAN_VOLUMUE){
            dayOfVolumePlan(items, dayPlans);
        }else if(panType == TIMING_PLAN_POWER){
            if(!dayOfPowerPlan(items, dayPlans)){
                return false;
            }
        }else {
            return false;
        }
        return true;
    }

    /**
     * Each VolumeSpan is stored at the same index it has in the list, so the list must not be
     * longer than items. If a time fails to parse, the method throws, so the whole plan fails to
     * parse.
     */
    private void dayOfVolumePlan(IsapiPlanItem[] items, JSONArray dayPlans) {
        Logger.i(TAG, "dayOfPlan start");
        for( int index = 0 ; index < dayPlans.size() ; index++ ){
            items[index] = new IsapiPlanItem();
            JSONObject itemJSONObject = dayPlans.getJSONObject(index);
            JSONObject planItemJSONObject = itemJSONObject.getJSONObject("VolumeSpan");
            items[index].setId(planItemJSONObject.getIntValue("id"));
            items[index].setValue(planItemJSONObject.getIntValue("volume"));

            String beginTimeText = planItemJSONObject.getString("beginTime");
            Date beginTimeDate;
            try {
                beginTimeDate = ISO8601Utils.parse(beginTimeText, new ParsePosition(0));
            } catch (ParseException e) {
                e.printStackTrace();
                throw new IllegalArgumentException(e);
            }
            Calendar beginTime = Calendar.getInstance();
            beginTime.setTime(beginTimeDate);
            // Calendar uses the default time zone, so these are local values. Each field is
            // appended as a zero-padded decimal number. For example, 2024-12-25 gives 20241225 and
            // 10:30:45 gives 103045.
            String bt_time_date = String.format(Locale.US, "%04d%02d%02d", beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH) + 1, beginTime.get(Calendar.DAY_OF_MONTH));
            String bt_time_time = String.format(Locale.US, "%02d%02d%02d", beginTime.get(Calendar.HOUR_OF_DAY), beginTime.get(Calendar.MINUTE), beginTime.get(Calendar.SECOND));
            items[index].setBeginDate(Integer.parseInt(bt_time_date));
            items[index].setBeginTime(Integer.parseInt(bt_time_time));

            String endTimeText = planItemJSONObject.getString("endTime");
            Date endTimeDate;
            try {
                endTimeDate = ISO8601Utils.parse(endTimeText, new ParsePosition(0));
            } catch (ParseException e) {
                e.printStackTrace();
                throw new IllegalArgumentException(e);
            }
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(endTimeDate);
            // End values use the same local-time yyyyMMdd and HHmmss integer encoding as the begin
            // values.
            String et_time_date = String.format(Locale.US, "%04d%02d%02d", endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH) + 1, endTime.get(Calendar.DAY_OF_MONTH));
            String et_time_time = String.format(Locale.US, "%02d%02d%02d", endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), endTime.get(Calendar.SECOND));
            items[index].setEndDate(Integer.parseInt(et_time_date));
            items[index].setEndTime(Integer.parseInt(et_time_time));
        }
        // Only logs; slots past the list length keep whatever they held before this call.
        for(int index = 0; index < items.length; index++){
            if(null != items[index]){
                Logger.i(TAG, "dayOfPlan PlanItem = " + items[index]);
            }
        }
    }

    /**
     * Pairs switch points into spans. Odd ids are on points that set the begin date and time, even
     * ids are off points that set the end date and time, and both land in item (id - 1) / 2. For
     * example, ids 1 and 2 fill items[0], and ids 3 and 4 fill items[1]. A switch type contrary to
     * the id parity, or an unparseable time, sets the power-plan error code and returns false, and
     * items filled before that stay written.
     */
    private boolean dayOfPowerPlan(IsapiPlanItem[] items, JSONArray dayPlans) {

        Logger.i(TAG, "dayOfPlan start");
        for( int index = 0 ; index < dayPlans.size() ; index++ ){
            JSONObject itemJSONObject = dayPlans.getJSONObject(index);
            JSONObject planItemJSONObject = itemJSONObject.getJSONObject("SwitchSpan");
            int dailyId = planItemJSONObject.getIntValue("id");
            // 每两个开关时间点合成一个计划项
            int itemId = (dailyId - 1) / 2;
            //开关时间
            String timeText = planItemJSONObject.getString("time");
            //开关操作
            String power_switch = planItemJSONObject.getString("switchType");

            Date timeDate;
            try {
                timeDate = ISO8601Utils.parse(timeText, new ParsePosition(0));
            } catch (ParseException e) {
                e.printStackTrace();
                setErrCode(IsapiConst.ISAPI_ErrorCode_powerPlanDataError);
                return false;
            }
            Calendar time = Calendar.getInstance();
            time.setTime(timeDate);

            String time_date = String.format(Locale.US, "%04d%02d%02d", time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH));
            String time_time = String.format(Locale.US, "%02d%02d%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));

            // Reuses the item made by the other half of the pair, so the on and off points may
            // arrive in either order.
            if(null == items[itemId]){
                items[itemId] = new IsapiPlanItem();
            }
            // Only a contrary switchType is rejected; a missing or unrecognized switchType passes
            // either branch.
            if((dailyId % 2) == 0){
                //关
                if("on".equals(power_switch)){//开关错误
                    setErrCode(IsapiConst.ISAPI_ErrorCode_powerPlanDataError);
                    return false;
                }
                items[itemId].setId(itemId);
                // Value 1 is written for every power span, whichever half of the pair arrives.
                items[itemId].setValue(1);
                items[itemId].setEndDate(Integer.parseInt(time_date));
                items[itemId].setEndTime(Integer.parseInt(time_time));
            }else {
                //开
                if("off".equals(power_switch)){//开关错误
                    setErrCode(IsapiConst.ISAPI_ErrorCode_powerPlanDataError);
                    return false;
                }
                items[itemId].setId(itemId);//设定为序号
                items[itemId].setValue(1);
                items[itemId].setBeginDate(Integer.parseInt(time_date));
                items[itemId].setBeginTime(Integer.parseInt(time_time));
            }
        }
        for(int index = 0; index < items.length; index++){
            if(null != items[index]){
                Logger.i(TAG, "dayOfPlan PlanItem = " + items[index]);
            }
        }
        return true;
    }

    /**
     * Writes each InputSpan into the item at the same index, setting its id, an input code and its
     * begin and end values. HDMI gives 1, InfoPublish gives 2 and VGA gives 3; any other inputType
     * leaves the item's value as it was.
     */
    private void dayOfInputPlan(IsapiPlanItem[] items, JSONArray dayPlans) {
        Logger.i(TAG, "dayOfPlan start");
        for( int index = 0 ; index < dayPlans.size() ; index++ ) {
            JSONObject itemJSONObject = dayPlans.getJSONObject(index);
            JSONObject planItemJSONObject = itemJSONObject.getJSONObject("InputSpan");
            // Precondition: each slot up to the list length already holds an item, since this
            // routine writes into it without creating one.
            items[index].setId(planItemJSONObject.getIntValue("id"));
            String inputType = planItemJSONObject.getString("inputType");
            if("HDMI".equals(inputType)){
                items[index].setValue(1);
            }else if ("InfoPublish".equals(inputType)){
                items[index].setValue(2);
            }else if ("VGA".equals(inputType)){
                items[index].setValue(3);
            }
            String beginTimeText = planItemJSONObject.getString("beginTime");
            // Unlike the volume routine, the date is taken from the text as written, with no
            // time-zone conversion. For example, "2024-12-25T10:30:45" splits at T, and the date
            // part becomes 20241225.
            String begin[] = beginTimeText.split("T");
            items[index].setBeginDate(Integer.parseInt(begin[0].replace("-", "")));
            items[index].setBeginTime(Integer.parseInt(begin[1].substring(0,7)));
            String endTimeText = planItemJSONObject.getString("endTime");
            String end[] = endTimeText.split("T");
            items[index].setEndDate(Integer.parseInt(end[0].replace("-", "")));
            items[index].setEndTime(Integer.parseInt(end[1].substring(0,7)));
        }

    }
}
