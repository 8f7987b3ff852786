// Stand-in for the vendor's native stream player (PlayM4), a decoder/renderer that cannot be had here.
// It keeps the state the callers rely on (play ports, open streams, the bytes fed in, the last error
// per port) and decodes nothing: no frame is shown and no callback fires, so a picture size is never known.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class Player {
    public static final int PLAYM4_NOERROR = 0;
    public static final int PLAYM4_PARA_OVER = 1;
    public static final int PLAYM4_ORDER_ERROR = 2;
    public static final int PLAYM4_OPEN_FILE_ERROR = 7;
    public static final int PLAYM4_BUF_OVER = 11;
    public static final int PLAYM4_NOT_SUPPORT = 34;
    private static final int MAX_PORT = 32;
    private static final Player INSTANCE = new Player();

    private final Map<Integer, Port> ports = new HashMap<>();
    private final Map<Integer, Integer> errors = new HashMap<>();
    private int maxHardDecodePort = MAX_PORT;

    public static class MPInteger {
        public int value;
    }

    public static class SESSION_INFO {
        public int nInfoLen;
        public int nInfoType;
    }

    private static class Port {
        boolean streamOpen;
        boolean fileOpen;
        boolean playing;
        boolean sound;
        int hardDecode;
        int bufferSize;
        long bytesIn;
    }

    public static Player getInstance() {
        return INSTANCE;
    }

    public int getSdkVersion() {
        return 0x07030000;
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORT; i++) {
            if (!ports.containsKey(i)) {
                ports.put(i, new Port());
                errors.put(i, PLAYM4_NOERROR);
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        errors.remove(port);
        return ports.remove(port) != null;
    }

    private boolean result(int port, int error) {
        errors.put(port, error);
        return error == PLAYM4_NOERROR;
    }

    private Port port(int port) {
        Port p = ports.get(port);
        if (p == null) {
            errors.put(port, PLAYM4_PARA_OVER);
        }
        return p;
    }

    public synchronized int getLastError(int port) {
        Integer error = errors.get(port);
        return error == null ? PLAYM4_PARA_OVER : error;
    }

    public synchronized boolean setMaxHardDecodePort(int count) {
        maxHardDecodePort = count;
        return true;
    }

    public synchronized boolean setStreamOpenMode(int port, int mode) {
        return port(port) != null && result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean openStream(int port, byte[] head, int headSize, int bufferSize) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.streamOpen || p.fileOpen) {
            return result(port, PLAYM4_ORDER_ERROR);
        }
        p.streamOpen = true;
        p.bufferSize = bufferSize;
        return result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean openStreamAdvanced(int port, int protocol, SESSION_INFO session, byte[] data, int bufferSize) {
        return openStream(port, data, session != null ? session.nInfoLen : 0, bufferSize);
    }

    public synchronized boolean closeStream(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.streamOpen) {
            return result(port, PLAYM4_ORDER_ERROR);
        }
        p.streamOpen = false;
        p.bytesIn = 0;
        return result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean openFile(int port, String path) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (path == null || !new java.io.File(path).isFile()) {
            return result(port, PLAYM4_OPEN_FILE_ERROR);
        }
        p.fileOpen = true;
        return result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean closeFile(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        boolean wasOpen = p.fileOpen;
        p.fileOpen = false;
        return result(port, wasOpen ? PLAYM4_NOERROR : PLAYM4_ORDER_ERROR);
    }

    /**
     * The key and its bit count are not used, and any non-null key succeeds; the library uses the
     * key to decrypt an encrypted stream, which this stub never decodes.
     */
    public synchronized boolean setSecretKey(int port, int type, byte[] key, int keyBits) {
        return port(port) != null && result(port, key != null ? PLAYM4_NOERROR : PLAYM4_PARA_OVER);
    }

    public synchronized boolean setHardDecode(int port, int mode) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (mode == 1) {
            int used = 0;
            for (Port other : ports.values()) {
                used += other.hardDecode == 1 ? 1 : 0;
            }
            if (p.hardDecode != 1 && used >= maxHardDecodePort) {
                return result(port, PLAYM4_NOT_SUPPORT);
            }
        }
        p.hardDecode = mode;
        return result(port, PLAYM4_NOERROR);
    }

    public synchronized int getDecoderType(int port) {
        Port p = ports.get(port);
        return p == null ? -1 : p.hardDecode;
    }

    public synchronized boolean renderPrivateData(int port, int type, int enable) {
        return port(port) != null && result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean skipErrorData(int port, int skip) {
        return port(port) != null && result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean setDecodeCB(int port, PlayerCallBack.PlayerDecodeCB callBack) {
        return port(port) != null && result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB callBack) {
        return port(port) != null && result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean setEcnTypeChgCB(int port, PlayerCallBack.PlayerEncTypeChgCB callBack) {
        return port(port) != null && result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean setDisplayBuf(int port, int frames) {
        return port(port) != null && result(port, PLAYM4_NOERROR);
    }

    /**
     * The holder is ignored, so play only marks the port as playing: nothing is drawn on the
     * surface, whereas the library renders the decoded frames onto it.
     */
    public synchronized boolean play(int port, SurfaceHolder holder) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.streamOpen && !p.fileOpen) {
            return result(port, PLAYM4_ORDER_ERROR);
        }
        p.playing = true;
        return result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        return port(port) != null && result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean playSound(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        for (Port other : ports.values()) {
            other.sound = false;
        }
        p.sound = true;
        return result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean stopSound() {
        for (Port other : ports.values()) {
            other.sound = false;
        }
        return true;
    }

    public synchronized boolean stop(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.playing = false;
        return result(port, PLAYM4_NOERROR);
    }

    /**
     * Only the byte count grows here, and the buffer size given to openStream is never checked, so
     * this never fails with PLAYM4_BUF_OVER; the library buffers the data for decoding and refuses
     * it with that error when its buffer is full.
     */
    public synchronized boolean inputData(int port, byte[] data, int size) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.streamOpen) {
            return result(port, PLAYM4_ORDER_ERROR);
        }
        if (data == null || size < 0 || size > data.length) {
            return result(port, PLAYM4_PARA_OVER);
        }
        p.bytesIn += size;
        return result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean resetSourceBuffer(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.bytesIn = 0;
        return result(port, PLAYM4_NOERROR);
    }

    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        // Nothing is decoded here, so no picture size is known.
        return port(port) != null && result(port, PLAYM4_ORDER_ERROR);
    }
}
