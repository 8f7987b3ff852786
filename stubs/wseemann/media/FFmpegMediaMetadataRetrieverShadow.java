/*
 * Stand-in for the native part of FFmpegMediaMetadataRetriever (the FFmpeg libraries, which cannot
 * load on this machine): a Robolectric shadow that answers from the platform's
 * MediaMetadataRetriever for the same file (under Robolectric, the metadata registered for that
 * path with ShadowMediaMetadataRetriever). FFmpeg's keys map to the platform's: video_codec from the
 * MIME type (video/avc -> h264, video/hevc -> hevc, else the subtype), duration, framerate,
 * video_width, video_height. Applied for every run in
 * src/test/resources/robolectric.properties (shadows, instrumentedPackages).
 */
package wseemann.media;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(value = FFmpegMediaMetadataRetriever.class, isInAndroidSdk = false)
public class FFmpegMediaMetadataRetrieverShadow {
    private MediaMetadataRetriever platform;

    @Implementation
    protected void setDataSource(String path) throws IllegalArgumentException {
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("setDataSource failed: " + path);
        }
        release();
        platform = new MediaMetadataRetriever();
        platform.setDataSource(path);
    }

    @Implementation
    protected String extractMetadata(String key) {
        if (platform == null || key == null) {
            return null;
        }
        switch (key) {
            case "video_codec":
                String mime = platform.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                if (mime == null) {
                    return null;
                }
                if (mime.equals("video/avc")) {
                    return "h264";
                }
                if (mime.equals("video/hevc")) {
                    return "hevc";
                }
                return mime.substring(mime.indexOf('/') + 1);
            case "duration":
                return platform.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            case "framerate":
                return platform.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            case "video_width":
                return platform.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case "video_height":
                return platform.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            default:
                return null;
        }
    }

    @Implementation
    protected void release() {
        if (platform != null) {
            try {
                platform.release();
            } catch (Exception ignored) {
            }
            platform = null;
        }
    }
}
