/*
 * Holds one day's plan items in a fixed array of slots, keeps them ordered by begin time and maps
 * them to and from XML. During parsing, initAttribute reads the count and empties every slot, then
 * each Item child given to createElement fills the next free slot. appendXML writes the count and
 * every non-null item back out. Reading the items through getPlanItems, or replacing them with
 * setPlanItems, reorders the array in place.
 */
package com.lanrivio.device.entity.plan;

import com.data.util.FieldFormatter;
import com.melrovo.log.Logger;
import com.lanrivio.device.entity.BaseParam;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.qualarex.communication.datacheck.Mark;
import com.qualarex.communication.datacheck.Min_Max;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 日时间的定义
 */
public class Day extends BaseParam {
    private static final Logger LOGGER = Logger.getLogger("Day",
        "SETTING");
    /**
     * Length of the slot array each new Day starts with.
     */
    public static final int MAX_PLAN_ON_DAY = 8;
    private static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    /**
     * 当前日的播放计划数
     */
    @Min_Max(max = 16, min = 0)
    private int mCount = 0;

    /**
     * 播放计划列表
     *
     */
    @Mark
    private PlanItem[] mPlanItems = new PlanItem[MAX_PLAN_ON_DAY];

    public Day() {
        super();
    }

    /**
     * @return 返回 count
     */
    public int getCount() {
        return mCount;
    }

    /**
     * 设置 count
     *
     * @param count
     *            要设置的 count
     */
    public Day setCount(int count) {
        // Stored as given; it is not checked against, or derived from, the number of non-null
        // slots.
        mCount = count;
        return this;
    }

    /**
     * @return 返回 planItems
     */
    public PlanItem[] getPlanItems() {
        // Sorts the stored array in place on every call, so the caller gets the live array, not a
        // copy, already ordered by begin time.
        if (null != mPlanItems) {
            sortList(mPlanItems);
        }
        return mPlanItems;
    }

    /**
     * 设置 planItems
     *
     * @param planItems
     *            要设置的 planItems
     */
    public Day setPlanItems(PlanItem[] planItems) {
        mPlanItems = planItems;
        // The caller's array becomes the stored one, so this sort reorders it for the caller as
        // well.
        sortList(mPlanItems);
        return this;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        Day ret = (Day) super.clone();
        // Gives the copy its own array and clones each item, so changing the copy's slots or items
        // leaves this Day untouched; null slots stay null.
        ret.mPlanItems = new PlanItem[mPlanItems.length];
        for (int i = 0; i < mPlanItems.length; i++) {
            if (null != mPlanItems[i]) {
                ret.mPlanItems[i] = (PlanItem) mPlanItems[i].clone();
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(256);
        sb.append("Day{");
        FieldFormatter.appendField(sb, "mCount", mCount);
        sb.append("mPlanItems[");
        for (int i = 0; i < mPlanItems.length; i++) {
            if (null != mPlanItems[i]) {
                FieldFormatter.appendField(sb, "day", i);
                FieldFormatter.appendField(sb, "days", mPlanItems[i]);
            }
        }
        sb.append("]}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Day) {
            Day in = (Day) obj;

            if (getCount() != in.getCount()) {
                return false;
            }

            // Sorts this array in place before the comparison, and each in.getPlanItems() call
            // below sorts the other array, so both are compared in begin-time order.
            getPlanItems();
            for (int i = 0; i < mPlanItems.length; i++) {
                // Slots that are null on both sides are skipped. If only one side is null, the
                // guard below or PlanItem.equals(null) gives false.
                if ((null != in.getPlanItems()[i]) || (null != mPlanItems[i])) {
                    if ((null != mPlanItems[i]) && (mPlanItems[i].equals(in.getPlanItems()[i]))) {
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
    public void appendXML(TransformerHandler hd, String name) throws SAXException {
        AttributesImpl attr = new AttributesImpl();
        addAttribute(attr, "count", getCount());
        addElement(hd, name, attr);

        for (int i = 0; i < mPlanItems.length; i++) {
            if (null != mPlanItems[i]) {
                mPlanItems[i].appendXML(hd, "Item");
            }
        }

        hd.endElement("", "", name);

    }

    @Override
    public void initAttribute(Attributes xml) {
        // Emptying every slot lets the Item children parsed afterwards fill the array from slot 0
        // through createElement.
        setCount(getInt(xml.getValue("count")));
        for (int i = 0; i < mPlanItems.length; i++) {
            mPlanItems[i] = null;
        }
    }

    @Override
    protected XmlHandlerCallback createElement(String name) {
        if ("Item".equals(name)) {

            PlanItem item = new PlanItem();
            // Puts the new item in the first free slot. Once all slots are taken, the item is
            // still returned for parsing but is not kept.
            for (int i = 0; i < mPlanItems.length; i++) {
                if (null == mPlanItems[i]) {
                    mPlanItems[i] = item;
                    break;
                }
            }
            return item;
        }
        return super.createElement(name);
    }

    private void sortList(PlanItem[] datas) {
        for (PlanItem item : datas) {
            if (null != item) {
                LOGGER.e("" + item.getBeginTime());
            }
        }
        int length = datas.length;
        // Bubble sort by begin time that never moves a null and skips any pair containing one, so
        // only runs of adjacent non-null slots get ordered. For example, begin times [900, 800,
        // null] become [800, 900, null], while [900, null, 800] stays as it is.
        for (int i = 0; i < length - 1; i++) {
            for (int j = 0; j < length - i - 1; j++) {
                if (null == datas[j] || null == datas[j + 1]) {
                    continue;
                }
                if (datas[j].getBeginTime() > datas[j + 1].getBeginTime()) {
                    PlanItem item = datas[j + 1];
                    datas[j + 1] = datas[j];
                    datas[j] = item;
                }
            }
        }
        for (PlanItem item : datas) {
            if (null != item) {
                LOGGER.e("" + item.getBeginTime());
            }
        }
    }
}
