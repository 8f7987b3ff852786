/*
 * Holds one parsed play schedule. Parser callbacks fill the id, name, remarks, type and mode from
 * element text, and create one child schedule object for each recognised child element; that child
 * then receives the callbacks for its own subtree. The annotated setters offer a second route,
 * which stores an already built child. After parsing, getControl maps the scheduleType text to one
 * of the stored children. The folder path set by the caller is kept for the handlers to read.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

public class PlaySchedule extends ScheduleHandler {
    public static final String XPATH = "/PlaySchedule";
    /**
     * Kept as the raw element text; characters assigns it without conversion.
     */
    @FieldPath(value = XPATH + "/id", valueType = FieldPath.Type.Integer)
    private String id;
    @FieldPath(value = XPATH + "/scheduleName", valueType = FieldPath.Type.String)
    private String scheduleName;
    @FieldPath(value = XPATH + "/scheduleRemarks", valueType = FieldPath.Type.String)
    private String scheduleRemarks;
    @FieldPath(value = XPATH + "/scheduleType", valueType = FieldPath.Type.String)
    private String scheduleType;

    // 1 default, 2 touch, 3 decode
    private int scheduleModeType = 1;

    /**
     * One slot per child kind. A repeated child element of the same name replaces the earlier
     * instance, and a kind that never appears stays null.
     */
    private LoopSchedule loopSchedule;
    private SelfDefineSchedule selfDefineSchedule;
    private DailySchedule daySchedule;
    private WeeklySchedule weekSchedule;
    private DefaultSchedule defaultSchedule;
    private HolidaySchedule holidaySchedule;

    private String folderPath;

    public String getId() {
        return id;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getScheduleRemarks() {
        return scheduleRemarks;
    }

    /**
     * Matches scheduleType against fixed names, case-sensitively. Null and any unmatched value,
     * such as "holiday" or "Weekly", fall back to defaultSchedule. The result is null when the
     * chosen child element never appeared, so callers must allow for a null controller.
     */
    public ISController getControl() {
        if (scheduleType == null) {
            return defaultSchedule;
        }

        if ("selfDefine".equals(scheduleType)) {
            return selfDefineSchedule;
        }

        if ("daily".equals(scheduleType)) {
            return daySchedule;
        }

        if ("weekly".equals(scheduleType)) {
            return weekSchedule;
        }

        if ("loop".equals(scheduleType)) {
            return loopSchedule;
        }

        if ("defaultSchedule".equals(scheduleType)) {
            return defaultSchedule;
        }

        return defaultSchedule;
    }

    @MethodPath(value = XPATH + "/LoopSchedule", className = LoopSchedule.class)
    public void setLoopSchedule(LoopSchedule loopSchedule) {
        this.loopSchedule = loopSchedule;
    }

    @MethodPath(value = XPATH + "/SelfDefineSchedule", className = SelfDefineSchedule.class)
    public void setSelfDefineSchedule(SelfDefineSchedule selforDefine) {
        this.selfDefineSchedule = selforDefine;
    }

    @MethodPath(value = XPATH + "/WeeklySchedule", className = WeeklySchedule.class)
    public void setWeekSchedule(WeeklySchedule weekly) {
        this.weekSchedule = weekly;
    }

    @MethodPath(value = XPATH + "/DailySchedule", className = DailySchedule.class)
    public void setDaySchedule(DailySchedule day) {
        this.daySchedule = day;
    }

    @MethodPath(value = XPATH + "/DefaultSchedule", className = DefaultSchedule.class)
    public void setDefaultSchedule(DefaultSchedule defaultSchedule) {
        this.defaultSchedule = defaultSchedule;
    }

    @MethodPath(value = XPATH + "/HolidaySchedule", className = HolidaySchedule.class)
    public void setHolidaySchedule(HolidaySchedule holiday) {
        this.holidaySchedule = holiday;
    }

    /**
     * Called with the element name when a child element opens. The returned object becomes the
     * target of that element's later callbacks, so storing it first is what links the parsed child
     * to this schedule. Names not listed here go to the inherited handling.
     */
    @Override
    protected XmlHandlerCallback createElement(String name) {
        if ("LoopSchedule".equals(name)) {
            loopSchedule = new LoopSchedule();
            return loopSchedule;
        }
        if ("SelfDefineSchedule".equals(name)) {
            selfDefineSchedule = new SelfDefineSchedule();
            return selfDefineSchedule;
        }
        if ("WeeklySchedule".equals(name)) {
            weekSchedule = new WeeklySchedule();
            return weekSchedule;
        }
        if ("DailySchedule".equals(name)) {
            daySchedule = new DailySchedule();
            return daySchedule;
        }
        if ("DefaultSchedule".equals(name)) {
            defaultSchedule = new DefaultSchedule();
            return defaultSchedule;
        }

        if ("HolidaySchedule".equals(name)) {
            holidaySchedule = new HolidaySchedule();
            return holidaySchedule;
        }
        return super.createElement(name);
    }

    @Override
    public void characters(String xpath, String qName, String value) {
        if ("id".equals(qName)) {
            id = value;
            return;
        }
        if ("scheduleName".equals(qName)) {
            scheduleName = value;
            return;
        }
        if ("scheduleRemarks".equals(qName)) {
            scheduleRemarks = value;
            return;
        }
        if ("scheduleType".equals(qName)) {
            scheduleType = value;
            return;
        }
        // Only the exact strings change the mode: "touch" gives 2 and "decode" gives 3. Any other
        // text, including "Touch", resets it to 1, and without a scheduleMode element the field
        // keeps its initial 1.
        if ("scheduleMode".equals(qName)) {
            if ("touch".equals(value)) {
                scheduleModeType = 2;
            } else if ("decode".equals(value)) {
                scheduleModeType = 3;
            } else {
                scheduleModeType = 1;
            }
            return;
        }
    }

    public int getScheduleModeType() {
        return scheduleModeType;
    }

    /**
     * Returns this for chaining and accepts any int, so values outside 1 to 3 are stored as given.
     */
    public PlaySchedule setScheduleModeType(int scheduleModeType) {
        this.scheduleModeType = scheduleModeType;
        return this;
    }

    @Override
    public void setFolderPath(String folder) {
        this.folderPath = folder;
    }

    @Override
    protected String getFolderPath() {
        return folderPath;
    }
    
    public String getScheduleType() {
        return scheduleType;
    }
}
