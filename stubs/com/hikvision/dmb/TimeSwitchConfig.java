// Stand-in for the device system API's power switch plan (com.hikvision.dmb): the power-on and
// power-off times set through InfoTimeApi.setTimeSwitch.
package com.hikvision.dmb;

public class TimeSwitchConfig {
    public long openTime;
    public long closeTime;

    public TimeSwitchConfig(long openTime, long closeTime) {
        this.openTime = openTime;
        this.closeTime = closeTime;
    }
}
