// Stand-in for the device system API's time part (com.hikvision.dmb.time.InfoTimeApi): the
// board's clock is this machine's clock plus an offset that setTime keeps in DeviceHost's state
// (the machine's own clock is not changed); the power switch plan is kept there too.
package com.hikvision.dmb.time;

import com.hikvision.dmb.DeviceHost;
import com.hikvision.dmb.TimeSwitchConfig;

public class InfoTimeApi {

    public static int setTime(long milliseconds) {
        if (milliseconds <= 0) {
            return -1;
        }
        DeviceHost.put("clockOffset", milliseconds - System.currentTimeMillis());
        return 0;
    }

    public static long getRtcTime() {
        return System.currentTimeMillis() + DeviceHost.getLong("clockOffset", 0);
    }

    public static TimeSwitchConfig getTimeSwitch() {
        String plan = DeviceHost.get("timeSwitch", null);
        if (plan == null) {
            return null;
        }
        String[] v = plan.split(",");
        return new TimeSwitchConfig(Long.parseLong(v[0]), Long.parseLong(v[1]));
    }

    public static int setTimeSwitch(long open, long close) {
        if (open < 0 || close < 0) {
            return -1;
        }
        DeviceHost.put("timeSwitch", open + "," + close);
        return 0;
    }

    public static boolean clearPlan() {
        DeviceHost.put("timeSwitch", null);
        return true;
    }
}
