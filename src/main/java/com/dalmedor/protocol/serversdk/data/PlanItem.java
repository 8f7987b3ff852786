/*
 * Holds one schedule entry: an id, a value and integer begin and end dates and times. equals
 * compares the value and the four date and time fields. The calendar getters turn a time field
 * into a Calendar on the current day.
 */
package com.dalmedor.protocol.serversdk.data;

import com.dalmedor.protocol.util.TimeUtil;
import com.hikvision.common.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PlanItem implements Cloneable {

	private static final String YYYYMMDD = "yyyyMMdd";

	private int id;

	private int mValue;

	private int mBeginDate;

	/**
	 * Read by convert as the digits of a time of day, left-padded to six characters.
	 */
	private int mBeginTime;

	private int mEndDate;

	private int mEndTime;

	public PlanItem() {

	}

	public int getId() {
		return id;
	}

	public PlanItem setId(int id) {
		this.id = id;
		return this;
	}

	public int getValue() {
		return mValue;
	}

	public PlanItem setValue(int value) {
		this.mValue = value;
		return this;
	}

	public int getBeginDate() {
		return mBeginDate;
	}

	public PlanItem setBeginDate(int beginDate) {
		this.mBeginDate = beginDate;
		return this;
	}

	public int getBeginTime() {
		return mBeginTime;
	}

	public PlanItem setBeginTime(int beginTime) {
		this.mBeginTime = beginTime;
		return this;
	}

	public int getEndDate() {
		return mEndDate;
	}

	public PlanItem setEndDate(int endDate) {
		this.mEndDate = endDate;
		return this;
	}

	public int getEndTime() {
		return mEndTime;
	}

	public PlanItem setEndTime(int endTime) {
		this.mEndTime = endTime;
		return this;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(64);
		sb.append("PlanItem{");
		sb.append("id:").append(getId()).append(", ");
		sb.append("value:").append(getValue()).append(", ");
		sb.append("bd:").append(getBeginDate()).append(", ");
		sb.append("bt:").append(getBeginTime()).append(", ");
		sb.append("ed:").append(getEndDate()).append(", ");
		sb.append("et:").append(getEndTime());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof PlanItem) {
			PlanItem i = (PlanItem) o;

			if ((i.getValue() == this.getValue())
					&& (i.getEndTime() == this.getEndTime())
					&& (i.getBeginTime() == this.getBeginTime())
					&& (i.getEndDate() == this.getEndDate())
					&& (i.getBeginDate() == this.getBeginDate())) {
				result = true;
			}
		}

		return result;
	}

	public Calendar getBeginCalendar(SimpleDateFormat f) {
		return convert(getBeginTime(), f);
	}

	public Calendar getEndCalendar(SimpleDateFormat f) {
		return convert(getEndTime(), f);
	}

	/**
	 * Builds today's yyyyMMdd date followed by the time padded to six digits, e.g. time 93000
	 * becomes "093000", giving a 14-character string that f must be able to parse. The stored date
	 * fields are not used. If parsing returns null the error is logged and the Calendar holds the
	 * current moment.
	 */
	private Calendar convert(int time, SimpleDateFormat f) {
		Calendar now = Calendar.getInstance();
		String nowDate = TimeUtil.parseToString(now, YYYYMMDD);
		String timeString = String.valueOf(time);
		// A time longer than six digits is not trimmed, so the string grows past 14 characters.
		while (timeString.length() < 6) {
			timeString = "0" + timeString;
		}
		String date = nowDate + timeString;
		Date d = TimeUtil.parse(date, f);
		Calendar c = Calendar.getInstance();
		if (null != d) {
			c.setTime(d);
		} else {
			Logger.e("PlanItem", "Date Parse Err\n");
		}
		return c;
	}
}
