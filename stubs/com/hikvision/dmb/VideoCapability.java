// Stand-in for the device system API's video decode capability (com.hikvision.dmb): the decoders
// of the board and the largest resolution they take ("<w>*<h>").
package com.hikvision.dmb;

import java.util.List;

public class VideoCapability {
    private final String videoResultionMax;
    private final List<VideoInfo> videoInfoList;

    public VideoCapability(String videoResultionMax, List<VideoInfo> videoInfoList) {
        this.videoResultionMax = videoResultionMax;
        this.videoInfoList = videoInfoList;
    }

    public String getVideoResultionMax() {
        return videoResultionMax;
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }
}
