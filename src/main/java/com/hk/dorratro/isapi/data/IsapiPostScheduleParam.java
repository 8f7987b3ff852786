/*
 * Carries one ScheduleRelease value through a plain getter and setter; the field is named after
 * its type and has package access.
 */
package com.hk.dorratro.isapi.data;

/**
 * @ClassName IsapiPostScheduleParam
 * Description PostSchedule对应的数据结构类
 */
public class IsapiPostScheduleParam extends IsapiParam {

    ScheduleRelease ScheduleRelease;
    public ScheduleRelease getScheduleRelease() {
        return ScheduleRelease;
    }
    public void setScheduleRelease(ScheduleRelease scheduleRelease) {
        this.ScheduleRelease = scheduleRelease;
    }



}
