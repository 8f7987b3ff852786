// Stand-in for the device system API's LED/HDMI output resolution (com.hikvision.dmb).
package com.hikvision.dmb;

public class LcdHdmiConfig {
    public int width;
    public int height;
    public int mode;

    public LcdHdmiConfig(int width, int height, int mode) {
        this.width = width;
        this.height = height;
        this.mode = mode;
    }
}
