// Stand-in for the device system API's decode capability (com.hikvision.dmb.capability): the
// decoders (setting dmb.cap.decoders, default "h264,hevc": named as FFmpeg names the codec of a
// video file, which the player's media metadata holds and its video window looks up here) and the
// largest resolution they take (dmb.cap.maxResolution, default 3840*2160).
package com.hikvision.dmb.capability;

import com.hikvision.dmb.DeviceHost;
import com.hikvision.dmb.VideoCapability;
import com.hikvision.dmb.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class InfoCapabilityManager {

    private static final InfoCapabilityManager INSTANCE = new InfoCapabilityManager();

    public static InfoCapabilityManager getInstance() {
        return INSTANCE;
    }

    public VideoCapability getVideoCapability() {
        String max = DeviceHost.get("cap.maxResolution", "3840*2160");
        List<VideoInfo> list = new ArrayList<>();
        for (String type : DeviceHost.get("cap.decoders", "h264,hevc").split(",")) {
            list.add(new VideoInfo(type.trim(), "60", max));
        }
        return new VideoCapability(max, list);
    }

    public boolean isDecodeResolutionValid(String encodeType, int width, int height) {
        VideoCapability capability = getVideoCapability();
        String[] max = capability.getVideoResultionMax().split("\\*");
        long limit = Long.parseLong(max[0]) * Long.parseLong(max[1]);
        for (VideoInfo info : capability.getVideoInfoList()) {
            if (info.decodeType.equalsIgnoreCase(encodeType)) {
                return (long) width * height <= limit;
            }
        }
        return false;
    }
}
