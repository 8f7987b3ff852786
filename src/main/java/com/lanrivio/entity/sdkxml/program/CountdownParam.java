/*
 * Holds a countdown window's settings as read from XML. characters stores the endTime, template,
 * timeUnit and backPicId text, and createElement returns a SubItemStyle for the time font or a
 * Material for the background. The target time stays a raw string until getEndTime parses it into
 * a Calendar. The background Material is either the one parsed from a Material child or, on the
 * first getMaterial call, one loaded through Parser from folderPath and backPicId, so
 * setFolderPath should run before that first call.
 */
package com.lanrivio.entity.sdkxml.program;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.util.DateUnit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/***
 * 倒计时
 */
public class CountdownParam extends BaseHandler {// 倒计时
    public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/Countdown";
    /**
     * Fourteen digits from year down to second; getEndTime strips the letter T before parsing
     * against this pattern.
     */
    private static final String XML_DATE_FORMAT = "yyyyMMddHHmmss";
    private static final Logger logger = Logger.getLogger(CountdownParam.class.getSimpleName(), "PARSER");
    @FieldPath(value = CountdownParam.XPATH + "/backPicId", valueType = FieldPath.Type.Integer)
    private String backPicId;
    /** 目标时间 */
    @FieldPath(value = CountdownParam.XPATH + "/endTime", valueType = FieldPath.Type.String)
    private String endTime;
    @FieldPath(value = "/sdcard/dmb/infoData", valueType = FieldPath.Type.String)
    private String folderPath;
    /** 模板 */
    @FieldPath(value = CountdownParam.XPATH + "/template", valueType = FieldPath.Type.String)
    private String template;
    private Material mMaterial = null;
    private Windows mWindows;
    private SubItemStyle timeFontCfg;// TimeFontCfg
    /** 时间单位 */
    @FieldPath(value = CountdownParam.XPATH + "/timeUnit", valueType = FieldPath.Type.String)
    private DateUnit timeUnit;
    public CountdownParam(Windows mWindows) {
        this.mWindows = mWindows;
    }

    @MethodPath(className = com.lanrivio.entity.sdkxml.program.SubItemStyle.class, value = CountdownParam.XPATH + "/TimeFontCfg")
    public void setTimeFontCfg(SubItemStyle timeFontCfg) {
        this.timeFontCfg = timeFontCfg;
    }
    
    @Override
    public XmlHandlerCallback createElement(String qName) {
        if ("TimeFontCfg".equals(qName)) {
            timeFontCfg = new SubItemStyle(mWindows);
            return timeFontCfg;
        } else if ("Material".equals(qName)) {
            mMaterial = new Material();
            // As in the clock handler, the id is copied at creation, so backPicId must already
            // have been read for the Material to carry it.
            mMaterial.setId(backPicId);
            return mMaterial;
        }
        return super.createElement(qName);
    }

    public Material getMaterial() {
        // The Material is loaded once and cached; setMaterial(null) makes the next call load again
        // from folderPath and backPicId.
        if (mMaterial==null) {
            mMaterial=Parser.parseMaterial(folderPath, backPicId);
        }
        return mMaterial;
    }

    public CountdownParam setMaterial(Material mMaterial) {
        this.mMaterial = mMaterial;
        return this;
    }

    public String getBackImagePath() {
        return folderPath + "/" + backPicId;
    }

    @Override
    public void setFolderPath(String folder) {
        folderPath = folder;
    }

    /**
     * Returns null for a null or empty endTime, logged at info, and for text that does not parse,
     * logged at error. Every "T" is removed first, so a value of eight date digits, a T and six
     * time digits becomes the 14 digits the format expects. Parsing uses the default time zone,
     * and the returned Calendar uses the default zone and locale.
     */
    public Calendar getEndTime() {
        if (endTime == null || endTime.length() == 0) {
            logger.i("endTime=" + endTime);
            return null;
        }
        String tmp = endTime.replace("T", "");
        SimpleDateFormat format = new SimpleDateFormat(XML_DATE_FORMAT);
        Date date = null;
        try {
            date = format.parse(tmp);
        } catch (ParseException e) {
            logger.e("parse [" + endTime + "] e:" + e.toString());
        }
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public String getTemplate() {
        return template;
    }

    public SubItemStyle getTimeFontCfg() {
        return timeFontCfg;
    }

    public DateUnit getTimeUnit() {
        return timeUnit;
    }

    @Override
    public void characters(String path, String tag, String value) {
        if ("endTime".equals(tag)) {
            endTime = value;
        } else if ("template".equals(tag)) {
            template = value;
        } else if ("timeUnit".equals(tag)) {
            // timeUnit is converted as soon as it is read, through DateUnit.fromString, while the
            // other tags are stored as raw text.
            timeUnit = DateUnit.fromString(value);
        } else if ("backPicId".equals(tag)) {
            backPicId = value;
        }
    }

}
