/*
 * Stand-in for the native part of HpsClient (the vendor's P2P stream-access libraries cryp, hpr,
 * JsonCpp, HPSClient, hpsc, not available here): a Robolectric shadow of the native methods
 * (Robolectric already skips System.loadLibrary in instrumented classes); init, sessions and start
 * keep their state here. start checks the stream URL and
 * that its host answers on its port (timeout: system property hps.connect.timeout.ms, default 3000)
 * but receives no stream, so the data callback never fires. Applied for every run in
 * src/test/resources/robolectric.properties (shadows, instrumentedPackages).
 */
package com.hikvision.hps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(value = HpsClient.class, isInAndroidSdk = false)
public class HpsClientShadow {
    /** Error codes of the stand-in. */
    public static final int ERR_NOT_INIT = 1;
    public static final int ERR_BAD_URL = 2;
    public static final int ERR_CONNECT = 3;

    private static boolean initialized;
    private static final Map<Integer, Integer> SESSION_ERRORS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_SESSION = new AtomicInteger(1);

    @Implementation
    protected int init() {
        initialized = true;
        return 0;
    }

    @Implementation
    protected int createSession() {
        if (!initialized) {
            return -1;
        }
        int id = NEXT_SESSION.getAndIncrement();
        SESSION_ERRORS.put(id, 0);
        return id;
    }

    @Implementation
    protected int start(int sessionId, HpsClient.OnDataCallback callBack, String url, int transMode) {
        if (!SESSION_ERRORS.containsKey(sessionId)) {
            return -1;
        }
        URI uri;
        try {
            uri = URI.create(url == null ? "" : url.trim());
        } catch (IllegalArgumentException e) {
            uri = null;
        }
        if (uri == null || uri.getHost() == null) {
            SESSION_ERRORS.put(sessionId, ERR_BAD_URL);
            return -1;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : 554;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), Integer.getInteger("hps.connect.timeout.ms", 3000));
        } catch (IOException e) {
            SESSION_ERRORS.put(sessionId, ERR_CONNECT);
            return -1;
        }
        SESSION_ERRORS.put(sessionId, 0);
        return 0;
    }

    @Implementation
    protected int release() {
        SESSION_ERRORS.clear();
        initialized = false;
        return 0;
    }

    @Implementation
    protected boolean freeSession(int sessionId) {
        return SESSION_ERRORS.remove(sessionId) != null;
    }

    @Implementation
    protected int getLastError(int sessionId) {
        Integer error = SESSION_ERRORS.get(sessionId);
        return error == null ? ERR_NOT_INIT : error;
    }

    @Resetter
    public static synchronized void reset() {
        initialized = false;
        SESSION_ERRORS.clear();
    }
}
