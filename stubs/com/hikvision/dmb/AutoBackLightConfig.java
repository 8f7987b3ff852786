// Stand-in for the device system API's automatic-backlight setting (com.hikvision.dmb): a value
// the display calls store and hand back.
package com.hikvision.dmb;

public class AutoBackLightConfig {
    public boolean enable;
    public int minValue;
    public int maxValue;
}
