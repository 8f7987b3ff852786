/*
 * Stand-in for the device's media player (its decoders): a Robolectric shadow over Robolectric's
 * ShadowMediaPlayer, which knows no media. The device plays any media file that exists: a file
 * path set as data source gets its media info here, unless some was registered for it; the
 * duration is read from the file's header (MP4/MOV/M4A movie header; WAV, AIFF, AU through
 * javax.sound), and a file whose length can't be read plays until it is stopped. Prepared, started
 * and completed as ShadowMediaPlayer does, on the main looper's clock. Applied for every run in
 * src/test/resources/robolectric.properties.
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
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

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
            addMediaInfo(source, new MediaInfo(duration(file), 0));
        }
        super.setDataSource(path);
    }

    /** The file's duration in ms from its header, Integer.MAX_VALUE when it can't be read. */
    static int duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // MP4 boxes: size, type; the movie header "mvhd" inside "moov" holds timescale and duration.
            long end = in.length();
            while (in.getFilePointer() + 8 <= end) {
                long start = in.getFilePointer();
                long size = in.readInt() & 0xFFFFFFFFL;
                String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
                if (size == 1) {
                    size = in.readLong();
                }
                if (size < 8 || start + size > end) {
                    break;
                }
                if ("moov".equals(type)) {
                    end = start + size;
                    continue;
                }
                if ("mvhd".equals(type)) {
                    boolean wide = in.readByte() == 1;
                    in.skipBytes(wide ? 19 : 11);
                    long timescale = in.readInt() & 0xFFFFFFFFL;
                    long units = wide ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return timescale == 0 ? Integer.MAX_VALUE : (int) Math.min(Integer.MAX_VALUE, units * 1000 / timescale);
                }
                in.seek(start + size);
            }
        } catch (IOException e) {
            return Integer.MAX_VALUE;
        }
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            if (format.getFrameLength() > 0 && format.getFormat().getFrameRate() > 0) {
                return (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
            }
        } catch (Exception e) {
            // not a sampled-audio file either
        }
        return Integer.MAX_VALUE;
    }
}
