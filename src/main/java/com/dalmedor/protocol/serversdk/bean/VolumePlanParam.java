/*
 * Converts a volume timing plan between a binary layout of 4-byte integers and a TimingPlan
 * object; Gson handles the JSON form. setEhomeCmdData reads a plan-kind code (1 for a day plan, 2
 * for a week plan) and fills TimingPlan's Day slots through initDayPlanForReceiver or
 * initWeekPlanForReceiver. getEhomeSendData writes the same layout back through initDayPlanForSend
 * and initWeekPlanForSend. A day block is a 4-byte item count followed by 24-byte items, and week
 * entries sit 196 bytes apart. checkSendData rejects a null plan, which getEhomeSendData
 * dereferences.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.data.Day;
import com.dalmedor.protocol.serversdk.data.PlanItem;
import com.dalmedor.protocol.serversdk.data.TimingPlan;
import com.google.gson.Gson;
import com.hikvision.common.Logger;

public class VolumePlanParam extends ServerData {
	private static final String TAG = "VolumePlanParam";
	/**
	 * Set only by the week-plan branch of setEhomeCmdData; a day plan leaves it unchanged.
	 */
	private boolean result;
	private String jsonStr;
	private TimingPlan timingPlan;
	/**
	 * Holds the plan-kind code from the message, 1 or 2, not a weekday.
	 */
	private int day;

	public VolumePlanParam() { }

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public TimingPlan getTimingPlan() {
		return timingPlan;
	}

	public void setTimingPlan(TimingPlan timingPlan) {
		this.timingPlan = timingPlan;
	}

	/**
	 * <p>server set device plan</p>
	 *
	 * @param json plan json string
	 */
	public void setJsonString(String json) {
		Gson gson = new Gson();
		timingPlan = gson.fromJson(json, TimingPlan.class);
	}

	/**
	 * Serializes timingPlan directly; the jsonStr field is not involved.
	 */
	public String getJsonStr() {
		Gson gson = new Gson();
		return gson.toJson(timingPlan);
	}


	public VolumePlanParam(int id) {
		super(id);
	}

	public VolumePlanParam(int id, int source) {
		super(id, source);
	}

	@Override
	public int setEhomeCmdData(byte[] bytes, int offset) {
		int pos = offset;
		// Any value other than 1 or 2 skips both branches below, leaving every Day slot null in an
		// enabled plan.
		day = byteToHtonlInt(bytes, pos);
		pos += 4;

		timingPlan = new TimingPlan();
		//用这种方式实现DEMO，只是为了尽量与插播开关机业务分开
		Day[] days = timingPlan.getDays();
		// Clearing every slot first means only days present in the message end up non-null.
		for (int i = 0; i < days.length; i++) {
			days[i] = null;
		}
		timingPlan.setEnable(true);

		// 1: 日计划, 2: 周计划
		if (day == 1) {
			timingPlan.setType(TimingPlan.PLAN_TYPE_DAY);
			initDayPlanForReceiver(timingPlan, bytes, pos, 0);
		} else if (day == 2) {
			timingPlan.setType(TimingPlan.PLAN_TYPE_WEEK);
			result = initWeekPlanForReceiver(timingPlan, bytes, pos);
			if (result != true) {
				Logger.i(TAG, "initWeekPlanForReceiver failed.");
			}
		}

		// Returns 0 even when the week parse fails; the failure shows only in result and the log.
		return 0;
	}

	@Override
	public byte[] getEhomeSendData() {
		// Fixed size regardless of how many days or items the plan holds; bytes past the written
		// entries stay zero.
		final int SENDDATASIZE = 1016 + 420;

		byte[] data = new byte[SENDDATASIZE];

		boolean isDayPlan = false;
		TimingPlan plan = timingPlan;

		// 时间计划表是日计划还是星期计划
		isDayPlan = (plan.getType() == TimingPlan.PLAN_TYPE_DAY);
		if (isDayPlan) {
			// 日计划
			int pos = 0;
			// Writes the plan-kind header 1 that setEhomeCmdData expects for a day plan; only
			// days[0] is written.
			htonlIntToByteArray(data, 1, pos, 4);
			pos += 4;

			// 把日计划写入SET
			initDayPlanForSend(data, plan, pos, 0);
		} else {
			int pos = 0;
			htonlIntToByteArray(data, 2, pos, 4);
			pos += 4;

			// 把周计划写入SET
			initWeekPlanForSend(data, plan, pos);
		}

		return data;
	}

	@Override
	public String checkSendData() {
		// Guards getEhomeSendData, which reads timingPlan.getType() without a null check.
		if (timingPlan == null) {
			return "volume plan is null";
		}

		return super.checkSendData();
	}

	/**
	 * Writes the number of non-null days at offset, then for each such day an 8-byte header and
	 * its day block. The header holds a running number from 0 in the slot the receiver reads as a
	 * type, followed by the 1-based day index. The count is written last because it is known only
	 * after the loop. Example: days 0 and 2 present gives count 2, with entries at offset+4 and
	 * offset+208.
	 */
	private void initWeekPlanForSend(byte[] data, TimingPlan plan, int offset) {
		int pos = offset + 4; // 跳过天数
		int count = 0;
		Day[] days = plan.getDays();
		int itemCount = 0;

		for (int i = 0; i < days.length; i++) {
			if (days[i] == null) { // 跳过不需要发送的对象
				continue;
			}

			htonlIntToByteArray(data, count, pos, 4);
			pos += 4;
			htonlIntToByteArray(data, i + 1, pos, 4);
			pos += 4;
			initDayPlanForSend(data, plan, pos, i);
			pos += 196; // 一天计划的固定长度

			count++;
		}

		itemCount = count;
		htonlIntToByteArray(data, itemCount, offset, 4);
	}

	/**
	 * Writes the non-null items of days[index] after a 4-byte count slot at offset. Each item is
	 * six ints: a 1-based sequence number, value, begin date, begin time, end date and end time.
	 * The count is filled in afterwards; a null day writes 0. Null gaps are skipped, so items in
	 * slots 0 and 3 go out as numbers 1 and 2. A 196-byte day block holds the count plus at most
	 * eight items.
	 */
	private void initDayPlanForSend(byte[] data, TimingPlan plan, int offset, int index) {
		int pos = offset + 4; // 跳过计划项个数
		int count = 0;
		Day[] days = plan.getDays();
		Day day = null;
		PlanItem items[] = null;

		day = days[index];

		if (day != null) {
			items = days[index].getPlanItems();

			for (int i = 0; i < items.length; i++) {
				if (items[i] == null)// 跳过不需要发送的对象
				{
					continue;

				}else{
					count++;
					htonlIntToByteArray(data, count, pos, 4); 					pos += 4;
					htonlIntToByteArray(data, items[i].getValue(), pos, 4); 		pos += 4;
					htonlIntToByteArray(data, items[i].getBeginDate(), pos, 4); 	pos += 4;
					htonlIntToByteArray(data, items[i].getBeginTime(), pos, 4); 	pos += 4;
					htonlIntToByteArray(data, items[i].getEndDate(), pos, 4); 	pos += 4;
					htonlIntToByteArray(data, items[i].getEndTime(), pos, 4); 	pos += 4;
				}
			}
		}
		htonlIntToByteArray(data, count, offset, 4);
	}

	/**
	 * Replaces days[index] with a new Day and reads up to its item capacity. Each item is six
	 * ints, and the item id comes from the message rather than the slot position. Slots past the
	 * received count are set to null, so a Day never keeps stale items.
	 */
	private void initDayPlanForReceiver(TimingPlan plan, byte data[], int offset, int index) {
		// 把四个字节的数据转换成int32
		int pos = offset;
		int itemCount = byteToHtonlInt(data, pos);
		pos += 4;
		Day[] days = plan.getDays();

		days[index] = new Day();
		PlanItem[] planItem = days[index].getPlanItems();
		// Clamps the count into 0..planItem.length. For example, -3 becomes 0, and with 8 slots a
		// count of 20 reads only 8 items.
		if (itemCount < 0) {
			itemCount = 0;
		} else if (itemCount > planItem.length) {
			itemCount = planItem.length;
		}
		days[index].setCount(itemCount); //储存本日有多少个计划项
		// 接收有效的计划项
		int i = 0;
		for (; i < itemCount; i++) {
			if (planItem[i] == null) {
				planItem[i] = new PlanItem();
			}
			planItem[i].setId(byteToHtonlInt(data, pos)); 		pos += 4;
			planItem[i].setValue(byteToHtonlInt(data, pos)); 	pos += 4;
			planItem[i].setBeginDate(byteToHtonlInt(data, pos)); pos += 4;
			planItem[i].setBeginTime(byteToHtonlInt(data, pos)); pos += 4;
			planItem[i].setEndDate(byteToHtonlInt(data, pos)); 	pos += 4;
			planItem[i].setEndTime(byteToHtonlInt(data, pos)); 	pos += 4;
		}

		// 没接收到的设置为空
		for (; i < planItem.length; i++) {
			planItem[i] = null;
		}
	}

	/**
	 * Reads a day count, then for each entry a 4-byte type value, a 1-based day index and a day
	 * block at a fixed 196-byte stride. An index outside 1..days.length stops parsing and returns
	 * false, leaving the days already parsed in place. After a full pass, any day not received is
	 * set to null.
	 */
	private boolean initWeekPlanForReceiver(TimingPlan plan, byte data[], int offset) {
		int pos = offset;
		int itemCount = 0; // 获取收到的天数
		itemCount = byteToHtonlInt(data, pos);
		pos += 4;

		Day[] days = plan.getDays();
		boolean[] isReceive = new boolean[days.length];

		for (int i = 0; i < isReceive.length; i++) {
			isReceive[i] = false;
		}

		// 接收有效的天计划
		for (int i = 0; i < itemCount; i++) {
			int type = byteToHtonlInt(data, pos); //type
			pos += 4;
			int index = byteToHtonlInt(data, pos);
			if (index < 1 || index > isReceive.length)   // 检查是不是人为设置的数据
			{
				return false;
			}
			pos += 4;
			// Index 1 maps to days[0]; the range check above keeps the result within the array.
			index -= 1; //index is 1~7 ; array is 0~6

			initDayPlanForReceiver(plan, data, pos, index);
			isReceive[index] = true;
			pos += 196; // 一天计划的固定长度
		}

		// 处理各天的计划表对象是否为空
		days = plan.getDays();

		for (int i = 0; i < isReceive.length; i++) {
			if (!isReceive[i]) {  // 如果某一天没有收到，则把此天对象设置为空
				days[i] = null;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(100);
		builder.append("VolumePlanParam{")
				.append(super.toString())
				.append("timingPlan = ").append(timingPlan).append(",")
				.append("}");
		return builder.toString();
	}
}
