/*
 * Holds an on/off flag, a plan type (day or week) and seven Day slots indexed from 0. clone copies
 * the slots into a new array, cloning each non-null Day. equals compares the flag, the type and
 * then every slot.
 */
package com.dalmedor.protocol.serversdk.data;

public class TimingPlan implements Cloneable {

	public static final int PLAN_TYPE_DAY = 1;

	public static final int PLAN_TYPE_WEEK = 2;

	private static final int WEEK_NUM = 7;

	private boolean mEnable = false;

	private int mType = PLAN_TYPE_DAY;

	/**
	 * Slots start null; toString skips null slots and clone keeps them null.
	 */
	private Day[] mDays = new Day[WEEK_NUM];

	public TimingPlan() {
	}

	public int getType() {
		return mType;
	}

	public boolean isEnable() {
		return mEnable;
	}

	public TimingPlan setEnable(boolean enable) {
		this.mEnable = enable;
		return this;
	}

	public TimingPlan setType(int type) {
		this.mType = type;
		return this;
	}

	public Day[] getDays() {
		return mDays;
	}

	public TimingPlan setDays(Day[] days) {
		this.mDays = days;
		return this;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// A new array is needed because super.clone copies only the array reference, which would
		// make the copy share the same slots with this plan.
		TimingPlan p = (TimingPlan) super.clone();
		p.mDays = new Day[mDays.length];

		for (int i = 0; i < mDays.length; i++) {

			if (null != mDays[i]) {
				p.mDays[i] = (Day) mDays[i].clone();
			}
		}

		return p;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(256);
		sb.append("TimingPlan{");

		sb.append("TimingPlan{");
		sb.append("mEnable = " +  mEnable);
		sb.append("play[");
		for (int i = 0; i < mDays.length; i++) {
			if( null != mDays[i]  ) {
				sb.append( "week = " + i);
				sb.append( "days = " + mDays[i]);
			}
		}
		sb.append("]");
		sb.append("}");

		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj instanceof TimingPlan) {
			TimingPlan p = (TimingPlan)obj;
			if(p.isEnable() == this.isEnable() && p.getType() == this.getType()){
				result = true;
				for(int i = 0; i < mDays.length; i++) {
					// A slot that is null on both sides matches; if only one side is null, or
					// Day.equals returns false, the plans differ.
					if( null != p.getDays()[i] || null != mDays[i]) {
						if(null == mDays[i] || !mDays[i].equals(p.getDays()[i])) {
							result = false;
							break;
						}
					}
				}
			}
		}
		return result;
	}
}
