/*
 * Stand-in for the alarm client of the native ISUP 5.0 library (Ehome_JNI, not available here): a
 * Robolectric shadow of the IsupClientV5 natives the program reaches (Robolectric already skips
 * System.loadLibrary in instrumented classes). createAlarmClient opens a TCP link to the alarm
 * host the parameters name (serverIp, serverPort; timeout: system property
 * isup.connect.timeout.ms, default 3000) and returns its id, or -1 when the host can't be reached;
 * destroyAlarmClient closes that link. Applied for every run in
 * src/test/resources/robolectric.properties (shadows, instrumentedPackages).
 */
package com.hikvision.isup5;

import com.hikvision.isup5.bean.IsupAlarmParam;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(value = IsupClientV5.class, isInAndroidSdk = false)
public class IsupClientV5Shadow {
    private static final Map<Integer, Socket> ALARM_CLIENTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    @Implementation
    protected int createAlarmClient(IsupAlarmParam param) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(param.getServerIp(), param.getServerPort()),
                    Integer.getInteger("isup.connect.timeout.ms", 3000));
        } catch (IOException | IllegalArgumentException e) {
            close(socket);
            return -1;
        }
        int id = NEXT_ID.getAndIncrement();
        ALARM_CLIENTS.put(id, socket);
        return id;
    }

    @Implementation
    protected int destroyAlarmClient(int clientId) {
        Socket socket = ALARM_CLIENTS.remove(clientId);
        if (socket == null) {
            return 0;
        }
        close(socket);
        return 1;
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
