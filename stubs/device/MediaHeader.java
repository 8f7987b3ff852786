/*
 * The header of a media file as the device's media libraries read it: one reader for the stand-ins
 * of the media player (MediaPlayerShadow) and of FFmpeg's metadata retriever
 * (wseemann.media.FFmpegMediaMetadataRetrieverShadow). From the file's own bytes: MP4/MOV (the
 * movie header's duration; the video track, found by its track header's size, gives codec, width
 * and height from its sample entry), MPEG program and elementary streams (the sequence header:
 * width, height, frame rate, and the duration its bit rate gives; MPEG-2 when a sequence extension
 * follows), MP3 (the length summed over its Layer III frame headers) and WAV/AIFF/AU (javax.sound).
 * Video codecs and frame rates are named as FFmpeg names them. A file with none of these headers
 * has none (read gives null).
 */
package device;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class MediaHeader {
    /** MPEG frame_rate_code 1 to 8, as FFmpeg prints the rate. */
    private static final String[] RATES = {null, "23.98", "24", "25", "29.97", "30", "50", "59.94", "60"};
    /** Layer III bit rates (kbit/s) by index: MPEG-1, then MPEG-2 and 2.5. */
    private static final int[][] MP3_KBPS = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};

    /** The length in ms, -1 when the header doesn't tell it. */
    public long duration = -1;
    /** The video codec (h264, hevc, mpeg2video ...), null when the file has no video. */
    public String codec;
    public int width;
    public int height;
    /** Frames per second, null when the header doesn't tell it. */
    public String frameRate;

    private boolean videoTrack;

    /** The file's header, null when it has none of the kinds known here. */
    public static MediaHeader read(File file) {
        MediaHeader header = new MediaHeader();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (header.boxes(in, in.length()) || header.mpeg(in) || header.mp3(in)) {
                return header;
            }
        } catch (IOException e) {
            return null;
        }
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            if (format.getFrameLength() > 0 && format.getFormat().getFrameRate() > 0) {
                header.duration = (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
            }
            return header;
        } catch (Exception e) {
            return null;
        }
    }

    /** MP4/MOV boxes (size, type) up to end; true once a movie header was read. */
    private boolean boxes(RandomAccessFile in, long end) throws IOException {
        boolean movie = false;
        while (in.getFilePointer() + 8 <= end) {
            long start = in.getFilePointer();
            long size = in.readInt() & 0xFFFFFFFFL;
            String type = fourcc(in);
            if (size == 1) {
                size = in.readLong();
            }
            if (size < 8 || start + size > end) {
                break;
            }
            switch (type) {
                case "trak":
                    videoTrack = false;
                    // fall through
                case "moov":
                case "mdia":
                case "minf":
                case "stbl":
                    movie |= boxes(in, start + size);
                    break;
                case "mvhd":
                    boolean wide = in.readByte() == 1;
                    in.skipBytes(wide ? 19 : 11);
                    long timescale = in.readInt() & 0xFFFFFFFFL;
                    long units = wide ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    duration = timescale == 0 ? -1 : units * 1000 / timescale;
                    movie = true;
                    break;
                case "tkhd":
                    // ends with the track's width and height; a sound track has none
                    in.seek(start + size - 8);
                    videoTrack = in.readInt() != 0 && in.readInt() != 0;
                    break;
                case "stsd":
                    if (videoTrack && codec == null) {
                        // version, flags, entry count; the first visual sample entry: size,
                        // format, 8 bytes reserved and data reference, 16 pre-defined, width, height
                        in.skipBytes(12);
                        codec = codec(fourcc(in));
                        in.skipBytes(24);
                        width = in.readUnsignedShort();
                        height = in.readUnsignedShort();
                    }
                    break;
                default:
                    break;
            }
            in.seek(start + size);
        }
        return movie;
    }

    private static String codec(String format) {
        switch (format) {
            case "avc1":
            case "avc3":
                return "h264";
            case "hvc1":
            case "hev1":
                return "hevc";
            case "mp4v":
                return "mpeg4";
            default:
                return "none";
        }
    }

    /** An MPEG program stream (pack start code) or video elementary stream (sequence header). */
    private boolean mpeg(RandomAccessFile in) throws IOException {
        byte[] b = new byte[(int) Math.min(in.length(), 65536)];
        in.seek(0);
        in.readFully(b);
        if (startCode(b, 0) != 0xBA && startCode(b, 0) != 0xB3) {
            return false;
        }
        int seq = find(b, 0xB3, 0);
        if (seq < 0 || seq + 11 > b.length) {
            return true;
        }
        // 12 bits width, 12 bits height, 4 aspect ratio, 4 frame rate code, 18 bits bit rate (400 bit/s)
        width = (b[seq + 4] & 0xFF) << 4 | (b[seq + 5] & 0xFF) >> 4;
        height = (b[seq + 5] & 0x0F) << 8 | b[seq + 6] & 0xFF;
        int rate = b[seq + 7] & 0x0F;
        frameRate = rate < RATES.length ? RATES[rate] : null;
        int bitRate = (b[seq + 8] & 0xFF) << 10 | (b[seq + 9] & 0xFF) << 2 | (b[seq + 10] & 0xFF) >> 6;
        if (bitRate > 0 && bitRate != 0x3FFFF) {
            duration = in.length() * 8 * 1000 / (bitRate * 400L);
        }
        int ext = find(b, 0xB5, seq);
        codec = ext >= 0 && ext + 4 < b.length && (b[ext + 4] & 0xF0) == 0x10 ? "mpeg2video" : "mpeg1video";
        return true;
    }

    /** The code of a start code (00 00 01 code) at i, -1 when there is none. */
    private static int startCode(byte[] b, int i) {
        return i + 3 < b.length && b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1 ? b[i + 3] & 0xFF : -1;
    }

    private static int find(byte[] b, int code, int from) {
        for (int i = from; i + 3 < b.length; i++) {
            if (startCode(b, i) == code) {
                return i;
            }
        }
        return -1;
    }

    /** MP3: Layer III frames, after an ID3v2 tag when there is one. */
    private boolean mp3(RandomAccessFile in) throws IOException {
        long length = in.length();
        long pos = 0;
        if (length >= 10) {
            byte[] tag = new byte[10];
            in.seek(0);
            in.readFully(tag);
            if (tag[0] == 'I' && tag[1] == 'D' && tag[2] == '3') {
                pos = 10 + ((tag[6] & 0x7F) << 21 | (tag[7] & 0x7F) << 14 | (tag[8] & 0x7F) << 7 | tag[9] & 0x7F);
            }
        }
        double seconds = 0;
        int frames = 0;
        while (pos + 4 <= length) {
            in.seek(pos);
            int h = in.readInt();
            // sync, version (0: 2.5, 2: 2, 3: 1), layer (1: III), bit rate and sample rate index, padding
            int version = h >> 19 & 3;
            int kbps = h >> 12 & 15;
            int rateIndex = h >> 10 & 3;
            if ((h >>> 21) != 0x7FF || version == 1 || (h >> 17 & 3) != 1 || kbps == 0 || kbps == 15 || rateIndex == 3) {
                break;
            }
            int sampleRate = new int[]{44100, 48000, 32000}[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            pos += samples / 8 * MP3_KBPS[version == 3 ? 0 : 1][kbps] * 1000 / sampleRate + (h >> 9 & 1);
            seconds += samples / (double) sampleRate;
            frames++;
        }
        if (frames == 0) {
            return false;
        }
        duration = Math.round(seconds * 1000);
        return true;
    }

    private static String fourcc(RandomAccessFile in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, "ISO-8859-1");
    }
}
