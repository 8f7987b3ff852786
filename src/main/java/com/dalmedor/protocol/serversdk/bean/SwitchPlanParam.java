/*
 * Converts a power on/off timing plan between a TimingPlan object, JSON text and a fixed-layout
 * command buffer. setEhomeCmdData rebuilds timingPlan from an incoming buffer that starts with a
 * 4-byte plan kind (1 = single day, 2 = week). It hands the day data to initDayPlanForReceiver,
 * either directly or once per day block through initWeekPlanForReceiver. getEhomeSendData writes
 * the same layout through initWeekPlanForSend and initDayPlanForSend. The timingPlan field is the
 * state every path shares, and checkSendData has to pass before getEhomeSendData runs because the
 * send path reads the plan without a null check.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.data.Day;
import com.dalmedor.protocol.serversdk.data.PlanItem;
import com.dalmedor.protocol.serversdk.data.TimingPlan;
import com.google.gson.Gson;
import com.hikvision.common.Logger;

/**
 * Description : 定时开关机计划
 *
 */

public class SwitchPlanParam extends ServerData {

    private static final String TAG = "SwitchPlanParam";

    /**
     * Shared by the JSON accessors, the parser and the serializer; setEhomeCmdData and
     * setJsonString replace it with a new instance rather than editing the old one.
     */
    private TimingPlan timingPlan;
    private String jsonStr;
    private boolean result;
    /**
     * Plan kind from the last parsed buffer: 1 for a single-day plan, 2 for a weekly plan; any
     * other value leaves the parsed plan with no days.
     */
    private int day;

    /**
     * Each plan item goes out as two entries: one tagged POWER_ON with the begin date and time,
     * and one tagged POWER_OFF with the end date and time.
     */
    public static final int POWER_ON = 1;
    public static final int POWER_OFF = 2;

    public SwitchPlanParam() {

    }

    public TimingPlan getTimingPlan() {
        return timingPlan;
    }

    /**
     * Serializes the current timingPlan with Gson on each call; setJsonString is the inverse.
     */
    public String getJsonStr(){
        Gson gson = new Gson();
        return gson.toJson(timingPlan);
    }

    public int getDay(){
        return day;
    }

    public void setDay(int day){
        this.day = day;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setTimingPlan(TimingPlan timingPlan) {
        this.timingPlan = timingPlan;
    }

    public void setJsonString(String json){
        Gson gson = new Gson();
        timingPlan = gson.fromJson(json, TimingPlan.class);
    }

    public SwitchPlanParam(int id) {
        super(id);
    }

    public SwitchPlanParam(int id, int source) {
        super(id, source);
    }

    @Override
    public int setEhomeCmdData(byte[] cmd, int offset) {
        // The plan kind comes first and decides how the rest of the buffer is read.
        day = byteToHtonlInt(cmd, offset); offset += 4;

        // Starts from a fresh plan with every day slot cleared, so only days present in the buffer
        // end up non-null.
        timingPlan = new TimingPlan();
        Day[] days = timingPlan.getDays();
        for(int i = 0, len = days.length; i < len; i++){// disable all
            days[i] = null;
        }
        timingPlan.setEnable(true);

        // A kind other than 1 or 2 returns 0 with an enabled plan that has no days and no type
        // set.
        if(day == 1){
            timingPlan.setType(TimingPlan.PLAN_TYPE_DAY);
            initDayPlanForReceiver(timingPlan, cmd, offset, 0);
        } else if( day == 2){
            timingPlan.setType(TimingPlan.PLAN_TYPE_WEEK);
            result = initWeekPlanForReceiver(timingPlan, cmd, offset);
            if(result == false){
                Logger.i(TAG, "initWeekPlanForReceiver failed.");
                return -1;
            }
        }
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // 1884 bytes is exactly 8 + 7 × 268: the kind and day-count words plus room for seven day
        // blocks, each holding a sequence number, a day number and a 260-byte day plan; unused
        // space stays zero.
        byte[] sendData = new byte[1884];
        TimingPlan sendPlan = timingPlan;
        boolean isDayPlan = sendPlan.getType() == TimingPlan.PLAN_TYPE_DAY;
        if(isDayPlan){
            /* buffer:
             *  [day : 4][item count : 4][id1 : 4][type1 : 4][beginTimeDate1 : 4][beginTimeSecond1 : 4][endId1 : 4][endType1 : 4][endTimeDate1 : 4][endTimeSecond1 : 4]...
             */
            htonlIntToByteArray(sendData, 1, 0, 4);
            initDayPlanForSend(sendData, sendPlan, 4, 0);
        } else {
            /* buffer:
             *  [week : 4][day count : 4][[index : 4][day : 4][day plan : 260]]...
             */
            htonlIntToByteArray(sendData, 2, 0, 4);
            initWeekPlanForSend(sendData, sendPlan, 4);
        }
        return sendData;
    }

    @Override
    public String checkSendData() {
        if(timingPlan == null){
            return "switch plan is null";
        }
        return super.checkSendData();
    }

    /**
     * The day count is known only after the loop, so blocks start at offset + 4 and the count is
     * written back into its slot at the end.
     */
    private void initWeekPlanForSend(byte[] data, TimingPlan plan, int offset) {
        Day[] days = plan.getDays();
        int dayCount = 0;
        int i, pos;
        pos = offset + 4;
        for(i = 0; i < days.length; i++){
            if(days[i] != null){
                // Each block holds a 0-based sequence number, then the 1-based day number, then
                // the day plan; for example, with only slots 0 and 3 set, the block headers are
                // (0, 1) and (1, 4).
                htonlIntToByteArray(data, dayCount, pos, 4); pos += 4;
                htonlIntToByteArray(data, i + 1, pos, 4); pos += 4;
                initDayPlanForSend(data, plan, pos, i);
                // Blocks use a fixed 260-byte stride whatever their item count, the same stride
                // initWeekPlanForReceiver expects; 260 fits a 4-byte count plus eight 32-byte
                // on/off pairs.
                pos += 260;
                dayCount++;
            }
        }
        htonlIntToByteArray(data, dayCount, offset, 4);
    }

    /**
     * Writes a 4-byte entry count at offset, then 32 bytes for each non-null item; a null day gets
     * a count of 0.
     */
    private void initDayPlanForSend(byte[] data, TimingPlan plan, int offset, int index){
        Day[] days = plan.getDays();
        int itemIdx = 0;
        if(days[index] != null) {
            PlanItem[] items = days[index].getPlanItems();
            int idx = offset;
            for (int i = 0, len = items.length; i < len; i++) {
                if (items[i] != null) {
                    // On the first item this skips the count slot; on later items it moves past
                    // the previous item's last word.
                    idx += 4;
                    htonlIntToByteArray(data, itemIdx + 1, idx, 4);
                    idx += 4;
                    htonlIntToByteArray(data, POWER_ON, idx, 4);
                    idx += 4;
                    htonlIntToByteArray(data, items[i].getBeginDate(), idx, 4);
                    idx += 4;
                    htonlIntToByteArray(data, items[i].getBeginTime(), idx, 4);
                    idx += 4;
                    // Entry ids run 1 and 2 for the first item, 3 and 4 for the second, and so on,
                    // so the final count is twice the number of items: two items give ids 1 to 4
                    // and a count of 4.
                    itemIdx += 2;
                    htonlIntToByteArray(data, itemIdx, idx, 4);
                    idx += 4;
                    htonlIntToByteArray(data, POWER_OFF, idx, 4);
                    idx += 4;
                    htonlIntToByteArray(data, items[i].getEndDate(), idx, 4);
                    idx += 4;
                    htonlIntToByteArray(data, items[i].getEndTime(), idx, 4);
                }
            }
        }
        htonlIntToByteArray(data, itemIdx, offset, 4);
    }

    /**
     * Reads one day plan into days[index], replacing whatever Day was there. The count is the
     * number of on/off entries, so each PlanItem uses two entries and 32 bytes.
     */
    private void initDayPlanForReceiver(TimingPlan plan, byte[] data, int offset, int index) {
        // A count word past the end of the buffer, or a negative count, becomes 0.
        int itemCount = offset + 4 <= data.length ? Math.max(0, byteToHtonlInt(data, offset)) : 0;
        offset += 4;
        Day[] days = plan.getDays();
        days[index] = new Day();
        days[index].setCount(itemCount);
        PlanItem[] items = days[index].getPlanItems();
        // Caps the loop so it never reads past the buffer or the item array. For example, a count
        // of 6 with 70 bytes left gives 2 whole pairs, so 4 entries and 2 items are read; setCount
        // above keeps the uncapped value.
        int availablePairs = Math.max(0, (data.length - offset) / 32);
        itemCount = Math.min(itemCount, Math.min(items.length, availablePairs) * 2);
        for(int i = 0; i < itemCount; i += 2){// 一般一给定时计划添加2个itemIndex
            int itemIndex = i / 2;
            if(items[itemIndex] == null){
                items[itemIndex] = new PlanItem();
            }
            items[itemIndex].setId(byteToHtonlInt(data, offset)); offset += 4;
            items[itemIndex].setValue(byteToHtonlInt(data, offset)); offset += 4;
            items[itemIndex].setBeginDate(byteToHtonlInt(data, offset)); offset += 4;
            items[itemIndex].setBeginTime(byteToHtonlInt(data, offset)); offset += 4;
            items[itemIndex].setId(byteToHtonlInt(data, offset)); offset += 4;
            items[itemIndex].setValue(byteToHtonlInt(data, offset)); offset += 4;
            items[itemIndex].setEndDate(byteToHtonlInt(data, offset)); offset += 4;
            items[itemIndex].setEndTime(byteToHtonlInt(data, offset)); offset += 4;
        }
        // Slots past the last item read are set to null, so the day holds only parsed items.
        for(int i = itemCount/2, len = items.length; i < len; i++){// disable if enable
            items[i] = null;
        }
    }

    /**
     * Returns false, with timingPlan partly filled, when a block header would run past the buffer
     * or a day number lies outside 1..days.length.
     */
    private boolean initWeekPlanForReceiver(TimingPlan plan, byte[] data, int offset) {
        int dayCount = byteToHtonlInt(data, offset);
        offset += 4;
        boolean[] flags = new boolean[plan.getDays().length];
        for(int i = 0, len = flags.length; i < len; i++){
            flags[i] = false;
        }
        // A count of zero or less skips the loop and leaves every day null.
        for(int i = 0; i < dayCount; i++){
            if(offset + 8 > data.length){
                return false;
            }
            byteToHtonlInt(data, offset); offset += 4;// sequence number, not used
            int index = byteToHtonlInt(data, offset); offset += 4;
            if((index < 1) || (index > flags.length)){
                return false;
            }
            index--;
            initDayPlanForReceiver(plan, data, offset ,index);
            flags[index] = true;
            // Advances by the fixed 260-byte day-plan size, not by what initDayPlanForReceiver
            // consumed; a repeated day number overwrites the earlier block's plan.
            offset += 260;
        }
        Day[] days = plan.getDays();
        for(int i = 0, len = flags.length; i < len; i++){
            if(!flags[i]){
                days[i] = null;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("SwitchPlanParam{");
        builder.append(super.toString());
        builder.append("timingPlan = ").append(timingPlan).append(",");
        builder.append("}");
        return builder.toString();
    }

}
