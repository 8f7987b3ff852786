/*
 * Holds one plan entry, made of an id, a value, and begin and end dates and times stored as plain
 * ints. It is read from and written to XML under the short attribute names id, value, bd, bt, ed
 * and et. getBeginCalendar and getEndCalendar turn the stored begin or end time into a Calendar on
 * the current day, leaving the stored dates unused. Day reads getBeginTime to order its items.
 */
package com.lanrivio.device.entity.plan;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.BaseParam;
import com.lanrivio.util.TimeUtil2;
import com.qualarex.communication.datacheck.Date;
import com.qualarex.communication.datacheck.Link;
import com.qualarex.communication.datacheck.Min_Max;
import com.qualarex.communication.datacheck.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PlanItem extends BaseParam {
    @Link(type = 1)
    @Min_Max(max = 16, min = 0)
    private int id;
    @Min_Max(max = 100, min = 0)
    private int mValue;
    @Date
    private int mBeginDate;
    @Link(type = 2, isBeginTime = true)
    @Time
    private int mBeginTime;
    @Date
    private int mEndDate;
    @Link(type = 2)
    @Time
    private int mEndTime;
    private static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
    private static final String YYYYMMDD = "yyyyMMdd";

    private static final Logger logger = Logger.getLogger("PlanItem",
        "SETTING");

    public PlanItem() {
        super();
    }

    /**
     * @return 返回 id
     */
    public int getId() {
        return id;
    }

    /**
     * 设置 id
     *
     * @param id
     *            要设置的 id
     */
    public PlanItem setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * @return 返回 value
     */
    public int getValue() {
        return mValue;
    }

    /**
     * 设置 value
     *
     * @param value
     *            要设置的 value
     */
    public PlanItem setValue(int value) {
        mValue = value;
        return this;
    }

    /**
     * @return 返回 beginDate
     */
    public int getBeginDate() {
        return mBeginDate;
    }

    /**
     * 设置 beginDate
     *
     * @param beginDate
     *            要设置的 beginDate
     */
    public PlanItem setBeginDate(int beginDate) {
        mBeginDate = beginDate;
        return this;
    }

    /**
     * @return 返回 beginTime
     */
    public int getBeginTime() {
        // Day.sortList orders items by this value, so it decides the order in which a day keeps
        // and writes its items.
        return mBeginTime;
    }

    /**
     * 设置 beginTime
     *
     * @param beginTime
     *            要设置的 beginTime
     */
    public PlanItem setBeginTime(int beginTime) {
        mBeginTime = beginTime;
        return this;
    }

    /**
     * @return 返回 endDate
     */
    public int getEndDate() {
        return mEndDate;
    }

    /**
     * 设置 endDate
     *
     * @param endDate
     *            要设置的 endDate
     */
    public PlanItem setEndDate(int endDate) {
        mEndDate = endDate;
        return this;
    }

    /**
     * @return 返回 endTime
     */
    public int getEndTime() {
        return mEndTime;
    }

    /**
     * 设置 endTime
     *
     * @param endTime
     *            要设置的 endTime
     */
    public PlanItem setEndTime(int endTime) {
        mEndTime = endTime;
        return this;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // A field-by-field copy is enough because every instance field is a primitive int.
        return super.clone();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("PlanItem{");
        sb.append("id:").append(getId());
        sb.append(", value:").append(getValue());
        sb.append(", bd:").append(getBeginDate());
        sb.append(", bt:").append(getBeginTime());
        sb.append(", ed:").append(getEndDate());
        sb.append(", et:").append(getEndTime());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PlanItem) {
            PlanItem in = (PlanItem) obj;
            // id is not compared, so two items that differ only in id are equal.
            return (getValue() == in.getValue()) && (getEndTime() == in.getEndTime())
                   && (getBeginTime() == in.getBeginTime()) && (getEndDate() == in.getEndDate())
                   && (getBeginDate() == in.getBeginDate());
        } else {
            return false;
        }
    }

    @Override
    public void appendXML(TransformerHandler hd, String name) throws SAXException {
        AttributesImpl attr = new AttributesImpl();
        // These attribute names must match the ones initAttribute reads back, or a written item
        // would not parse into the same values.
        addAttribute(attr, "id", getId());
        addAttribute(attr, "value", getValue());
        addAttribute(attr, "bd", getBeginDate());
        addAttribute(attr, "bt", getBeginTime());
        addAttribute(attr, "ed", getEndDate());
        addAttribute(attr, "et", getEndTime());
        addElement(hd, name, attr);
        // The element is closed right after it is opened, so an item never has child elements.
        hd.endElement("", "", name);
    }

    @Override
    public void initAttribute(Attributes xml) {
        setId(getInt(xml.getValue("id")));
        setValue(getInt(xml.getValue("value")));
        setBeginDate(getInt(xml.getValue("bd")));
        setBeginTime(getInt(xml.getValue("bt")));
        setEndDate(getInt(xml.getValue("ed")));
        setEndTime(getInt(xml.getValue("et")));
    }

    public Calendar getBeginCalendar(SimpleDateFormat format) {
        // Only the begin time is used; the begin date field plays no part in the result.
        return convert(getBeginTime(), format);
    }

    public Calendar getEndCalendar(SimpleDateFormat format) {
        return convert(getEndTime(), format);
    }

    private Calendar convert(int time, SimpleDateFormat format) {
        // Today's date comes from the current clock, so the result always falls on the day of the
        // call.
        String date = TimeUtil2.formatCalendar(Calendar.getInstance(), PlanItem.YYYYMMDD);
        // Left-pads the time to six digits, e.g. 93000 becomes "093000", so today's yyyyMMdd plus
        // the time gives a 14-character string; a time with more than six digits is left unpadded.
        String paddedTime = String.valueOf(time);
        while (paddedTime.length() < 6) {
            paddedTime = "0" + paddedTime;
        }
        Calendar ret = Calendar.getInstance();
        // The caller's format must match that date-plus-time layout, which is the same layout as
        // the YYYYMMDDHHMMSS pattern "yyyyMMddHHmmss".
        java.util.Date source = TimeUtil2.parseDate(date + paddedTime, format);
        // If parsing yields null, ret keeps the current moment from Calendar.getInstance() instead
        // of the planned time.
        if (null != source) {
            ret.setTime(source);
        } else {
            logger.e("Date Parse Err\n");
        }
        return ret;
    }
}
