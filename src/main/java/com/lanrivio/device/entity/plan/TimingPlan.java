/*
 * Holds a timing plan, made of an enable flag, a type of either PLAN_TYPE_DAY or PLAN_TYPE_WEEK,
 * and an array of Day slots. XML parsing runs through initAttribute, which reads enable and type
 * and empties the slots, and then createElement, which puts each Day child in the next free slot.
 * appendXML writes the plan back, and in week mode it first fills every empty slot with a blank
 * Day. clone, equals and recovery all work slot by slot on the same array.
 */
package com.lanrivio.device.entity.plan;

import com.data.util.FieldFormatter;
import com.lanrivio.device.entity.BaseParam;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.qualarex.communication.datacheck.Mark;
import com.qualarex.communication.datacheck.Opt;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/** 播放计划 */
public class TimingPlan extends BaseParam {
    public static final int        PLAN_TYPE_WEEK = 2;
    public static final int        PLAN_TYPE_DAY  = 1;

    private static final int       WEEK_NUM       = 7;
    // 播放计划使能
    private boolean                mEnable        = false;

    // 计划按天 / 按周
    @Opt(data = "1,2")
    private int                    mType          = PLAN_TYPE_DAY;

    // 计划时间
    @Mark
    private Day[]                  mDays          = new Day[WEEK_NUM];

    public TimingPlan() {
        super();
    }

    public int getType() {
        return mType;
    }

    /**
     * @return 返回 enable
     */
    public boolean isEnable() {
        return mEnable;
    }

    /**
     * 设置 enable
     *
     * @param enable
     *            要设置的 enable
     */
    public TimingPlan setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /**
     * @param type
     *            the type to set
     */
    public TimingPlan setType(int type) {
        this.mType = type;
        return this;
    }

    /**
     * @return 返回 days
     */
    public Day[] getDays() {
        // Returns the live array, so callers can change the stored days directly.
        return mDays;
    }

    /**
     * 设置 days
     *
     * @param days
     *            要设置的 days
     */
    public TimingPlan setDays(Day[] days) {
        // The other methods loop over mDays.length, so an array of another length changes how many
        // Day slots are written, compared and cloned.
        mDays = days;
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        TimingPlan ret = (TimingPlan) super.clone();
        // Deep copy: each Day clone also clones its items, so the copy shares no Day or PlanItem
        // objects with this plan.
        ret.mDays = new Day[mDays.length];
        for (int i = 0; i < mDays.length; i++) {
            if (null != mDays[i]) {
                ret.mDays[i] = (Day) mDays[i].clone();
            }
        }

        return ret;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(256);
        sb.append("TimingPlan{");
        FieldFormatter.appendField(sb, "mEnable", mEnable);
        sb.append("play[");
        for (int i = 0; i < mDays.length; i++) {
            if (null != mDays[i]) {
                FieldFormatter.appendField(sb, "week", i);
                FieldFormatter.appendField(sb, "days", mDays[i]);
            }
        }

        sb.append("]}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TimingPlan) {
            TimingPlan in = (TimingPlan) obj;

            if (in.isEnable() != isEnable()) {
                return false;
            }

            if (in.getType() != getType()) {
                return false;
            }

            // Slots are matched by index. Two null slots count as equal, and a null paired with a
            // Day counts as unequal. Day.equals also sorts both days' items in place.
            for (int i = 0; i < mDays.length; i++) {
                if ((null != in.getDays()[i]) || (null != mDays[i])) {
                    if ((null != mDays[i]) && (mDays[i].equals(in.getDays()[i]))) {
                        continue;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void recovery() {
        // Restores the defaults: disabled, day type and all slots empty.
        setEnable(false);
        setType(PLAN_TYPE_DAY);

        for (int i = 0; i < mDays.length; i++) {
            mDays[i] = null;
        }
    }

    @Override
    public void appendXML(TransformerHandler hd, String name) throws SAXException {
        AttributesImpl attr = new AttributesImpl();
        addAttribute(attr, "enable", isEnable());
        addAttribute(attr, "type", getType());
        addElement(hd, name, attr);

        for (int i = 0; i < mDays.length; i++) {
            // In week mode a null slot is replaced by a new empty Day before writing, so every
            // slot is written and this plan's array is changed by writing it. In day mode only
            // non-null slots are written.
            if (mType == PLAN_TYPE_WEEK) {
                if (null == mDays[i]) {
                    mDays[i] = new Day();
                }
            }

            if (null != mDays[i]) {
                mDays[i].appendXML(hd, "Day");
            }
        }

        hd.endElement("", "", name);

    }

    @Override
    public void initAttribute(Attributes xml) {
        setEnable(getBoolean(xml.getValue("enable")));
        setType(getInt(xml.getValue("type")));
        // Emptying the slots lets the Day children parsed afterwards fill the array from slot 0.
        for (int k = 0; k < mDays.length; k++) {
            mDays[k] = null;
        }
    }

    @Override
    protected XmlHandlerCallback createElement(String name) {
        if ("Day".equals(name)) {
            Day day = new Day();
            // Once every slot is full, a further Day is still returned for parsing but is not
            // stored.
            for (int i = 0; i < mDays.length; i++) {
                if (null == mDays[i]) {
                    mDays[i] = day;
                    break;
                }
            }
            return day;
        }
        return super.createElement(name);
    }
}
