// Stand-in for one decoder entry of the device system API's video capability (com.hikvision.dmb).
package com.hikvision.dmb;

public class VideoInfo {
    public String decodeType;
    public String frameRate;
    public String resolution;

    public VideoInfo(String decodeType, String frameRate, String resolution) {
        this.decodeType = decodeType;
        this.frameRate = frameRate;
        this.resolution = resolution;
    }
}
