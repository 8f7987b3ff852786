/*
 * Stand-in for the native part of FFmpegMediaMetadataRetriever (the FFmpeg libraries, which cannot
 * load on this machine): a Robolectric shadow that reads the file's own header with
 * device.MediaHeader (MP4/MOV, MPEG program and elementary streams, MP3, WAV/AIFF/AU) and answers
 * FFmpeg's keys from it: video_codec (FFmpeg's codec name: h264, hevc, mpeg2video, mpeg1video,
 * mpeg4 ...), duration (ms), framerate, video_width, video_height; a key the header doesn't tell
 * is null. setDataSource fails, as FFmpeg's does, for a file with no media header known there.
 * Applied for every run in src/test/resources/robolectric.properties (shadows,
 * instrumentedPackages).
 */
package wseemann.media;

import device.MediaHeader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(value = FFmpegMediaMetadataRetriever.class, isInAndroidSdk = false)
public class FFmpegMediaMetadataRetrieverShadow {
    private MediaHeader header;

    @Implementation
    protected void setDataSource(String path) throws IllegalArgumentException {
        header = path == null ? null : MediaHeader.read(new File(path));
        if (header == null) {
            throw new IllegalArgumentException("setDataSource failed: " + path);
        }
    }

    @Implementation
    protected String extractMetadata(String key) {
        if (header == null || key == null) {
            return null;
        }
        switch (key) {
            case "video_codec":
                return header.codec;
            case "duration":
                return header.duration < 0 ? null : String.valueOf(header.duration);
            case "framerate":
                return header.frameRate;
            case "video_width":
                return header.codec == null ? null : String.valueOf(header.width);
            case "video_height":
                return header.codec == null ? null : String.valueOf(header.height);
            default:
                return null;
        }
    }

    @Implementation
    protected void release() {
        header = null;
    }
}
