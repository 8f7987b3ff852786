/*
 * Builds the clock-face settings of a window from XML. As the parser meets child elements,
 * createElement returns a fresh SubItemStyle for the icon, date, time or week part, or a Material
 * for the background, and characters captures the backPicId text. Every SubItemStyle shares the
 * Windows passed to the constructor. The background Material takes its id from backPicId at the
 * moment it is created, and setFolderPath supplies the directory that getBackPicPath joins with
 * that id.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;

public class ClockParam extends BaseHandler {// 表盘参数

    public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/ClockParam";
    
    private SubItemStyle clockItem;

    @FieldPath(value = XPATH + "/backPicId", valueType = FieldPath.Type.Integer)
    private String backPicId;
    @FieldPath(value = "/sdcard/dmb/infoData", valueType = FieldPath.Type.String)
    private String folderPath;
    private Material mMaterial;
    private Windows mWindows;

    private SubItemStyle dateParam;// "YmdParam"
    private SubItemStyle timeParam;// "HmsParam"
    private SubItemStyle weekParam;// "WeekParam"

    @MethodPath(className = com.lanrivio.entity.sdkxml.program.SubItemStyle.class, value = ClockParam.XPATH + "/ClockIcon")
    public void setClockItem(SubItemStyle clockItem) {
        this.clockItem = clockItem;
    }

    @MethodPath(className = com.lanrivio.entity.sdkxml.program.SubItemStyle.class, value = ClockParam.XPATH + "/YmdParam")
    public void setDateParam(SubItemStyle dateParam) {
        this.dateParam = dateParam;
    }

    @MethodPath(className = com.lanrivio.entity.sdkxml.program.SubItemStyle.class, value = ClockParam.XPATH + "/HmsParam")
    public void setTimeParam(SubItemStyle timeParam) {
        this.timeParam = timeParam;
    }

    @MethodPath(className = com.lanrivio.entity.sdkxml.program.SubItemStyle.class, value = ClockParam.XPATH + "/WeekParam")
    public void setWeekParam(SubItemStyle weekParam) {
        this.weekParam = weekParam;
    }

    /**
     * mWindows is kept only to hand to each SubItemStyle created below, so every clock part is
     * tied to the same window.
     */
    public ClockParam(Windows mWindows) {
        this.mWindows = mWindows;
    }

    /**
     * Each match replaces the field with a new object, so a repeated child element keeps only the
     * last one; unknown names fall through to the base handler.
     */
    @Override
    public XmlHandlerCallback createElement(String qName) {
        if ("ClockIcon".equals(qName)) {
            clockItem = new SubItemStyle(mWindows);
            return clockItem;
        } else if ("YmdParam".equals(qName)) {
            dateParam = new SubItemStyle(mWindows);
            return dateParam;
        } else if ("HmsParam".equals(qName)) {

            timeParam = new SubItemStyle(mWindows);
            return timeParam;
        } else if ("WeekParam".equals(qName)) {

            weekParam = new SubItemStyle(mWindows);
            return weekParam;
        } else if ("Material".equals(qName)) {
            // The Material gets whatever backPicId holds at this point, which is null if the
            // backPicId text has not been read yet.
            mMaterial = new Material();
            mMaterial.setId(backPicId);
            return mMaterial;
        }
        return super.createElement(qName);
    }

    @Override
    public void setFolderPath(String folder) {
        folderPath = folder;
    }

    /**
     * Joins directory and id with a slash, e.g. folder "/data" and id "12" give "/data/12".
     */
    public String getBackPicPath() {
        return folderPath + "/" + backPicId;
    }

    /**
     * There is no lazy load here: the result is null unless a Material element was parsed or
     * setMaterial was called.
     */
    public Material getMaterial() {
        return mMaterial;
    }

    public ClockParam setMaterial(Material mMaterial) {
        this.mMaterial = mMaterial;
        return this;
    }

    @Override
    public void characters(String path, String tag, String value) {
        if ("backPicId".equals(tag)) {
            backPicId = value;
        }
    }

    public SubItemStyle getClockItem() {
        return clockItem;
    }

    public SubItemStyle getDateParam() {
        return dateParam;
    }

    public SubItemStyle getTimeParam() {
        return timeParam;
    }

    public SubItemStyle getWeekParam() {
        return weekParam;
    }
}
