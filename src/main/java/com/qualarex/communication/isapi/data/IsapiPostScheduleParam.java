/*
 * Carries a ScheduleRelease body from another package, next to the inherited url, bean and error
 * code.
 */
package com.qualarex.communication.isapi.data;

import com.hk.dorratro.isapi.data.ScheduleRelease;

public class IsapiPostScheduleParam extends IsapiParam {
    ScheduleRelease ScheduleRelease;

    public ScheduleRelease getScheduleRelease() {
        return ScheduleRelease;
    }

    public void setScheduleRelease(ScheduleRelease scheduleRelease) {
        this.ScheduleRelease = scheduleRelease;
    }

}
