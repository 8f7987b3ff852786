// Stand-in for the device system API's temperature-protection setting (com.hikvision.dmb): the
// high and low thresholds the system calls store and hand back.
package com.hikvision.dmb;

public class HighAndLowConfig {
    public int high;
    public int low;
}
