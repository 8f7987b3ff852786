/*
 * Stand-in for the device's media player (its decoders): a Robolectric shadow over Robolectric's
 * ShadowMediaPlayer, which knows no media. The device plays the media files it knows: a file
 * path set as data source gets its media info here, unless some was registered for it, from the
 * file's own header (MediaHeader: MP4/MOV/M4A, MPEG, MP3, WAV, AIFF, AU); a file whose length the
 * header doesn't tell plays until it is stopped, and a file with no media header known there fails
 * to prepare as on the device (the error listener gets MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED).
 * Prepared, started, completed and failed as ShadowMediaPlayer does, on the main looper's clock.
 * Applied for every run in src/test/resources/robolectric.properties.
 * The players run in the device's media server, the process that the program finds in /proc by
 * the board's command line /system/bin/mediaserver: a host process with that command line runs
 * from the first player on, for as long as this JVM does (it ends when its input, held here,
 * closes).
 */
package device;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@Implements(MediaPlayer.class)
public class MediaPlayerShadow extends ShadowMediaPlayer {

    private static Process mediaServer;

    static {
        try {
            mediaServer = new ProcessBuilder("bash", "-c", "exec -a /system/bin/mediaserver cat").start();
        } catch (IOException e) {
            System.err.println("media server: " + e);
        }
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        DataSource source = DataSource.toDataSource(path);
        File file = new File(path);
        if (getMediaInfo(source) == null && file.isFile()) {
            MediaHeader header = MediaHeader.read(file);
            // no media header: never prepared (delay -1), see prepareAsync
            addMediaInfo(source, header == null ? new MediaInfo(0, -1) : new MediaInfo(header.duration < 0
                    ? Integer.MAX_VALUE : (int) Math.min(Integer.MAX_VALUE, header.duration), 0));
        }
        super.setDataSource(path);
    }

    /** A file with no media header fails to prepare: the error listener gets MEDIA_ERROR_UNKNOWN. */
    @Implementation
    @Override
    protected void prepareAsync() {
        super.prepareAsync();
        if (getMediaInfo().getPreparationDelay() < 0) {
            postEvent((player, shadow) -> shadow.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN,
                    MediaPlayer.MEDIA_ERROR_UNSUPPORTED));
        }
    }
}
