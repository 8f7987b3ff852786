/*
 * Part of the HCNetSDK stand-in (vendor SDK, not available here): one login session with a device,
 * held as a TCP connection that speaks the line protocol of the stand-in camera (stubs/camera):
 * "LOGIN user password" -> "OK chanNum startChan" | "ERR code"; "ARM" / "DISARM" -> "OK";
 * the device pushes "FACESNAP age ageGroup sex" while armed; "JPEG channel" -> "OK base64" | "ERR code"
 * (a snapshot). Both the Java API (login, snapshot) and the JNA binding (alarm channel) of the
 * stand-in use these sessions.
 */
package com.hikvision.netsdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceLink {
    /** Receives the face-snap alarms of armed sessions. */
    public interface AlarmReceiver {
        void onFaceSnap(int userId, int age, int ageGroup, int sex);
    }

    /** SDK error codes the stand-in sets. */
    public static final int ERR_PASSWORD = 1;
    public static final int ERR_NOINIT = 3;
    public static final int ERR_CONNECT = 7;
    public static final int ERR_TIMEOUT = 10;
    public static final int ERR_PARAMETER = 17;
    public static final int ERR_NOT_SUPPORTED = 23;
    public static final int ERR_BUFFER_SMALL = 43;
    public static final int ERR_USER_NOT_EXIST = 47;
    /** Exception type given to the exception callback when the device connection drops. */
    public static final int EXCEPTION_EXCHANGE = 0x8000;

    private static final Map<Integer, DeviceLink> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> ALARM_CHANNELS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final int TIMEOUT_MS = Integer.getInteger("hcnetsdk.timeout.ms", 5000);
    private static volatile AlarmReceiver alarmReceiver;
    static volatile ExceptionCallBack exceptionCallBack;
    static volatile int lastError;

    private final int userId;
    private final Socket socket;
    private final PrintWriter out;
    private final BlockingQueue<String> replies = new ArrayBlockingQueue<>(16);
    private volatile boolean armed;
    private volatile boolean closed;

    private DeviceLink(int userId, Socket socket) throws IOException {
        this.userId = userId;
        this.socket = socket;
        this.out = new PrintWriter(socket.getOutputStream(), true);
    }

    public static int getLastError() {
        return lastError;
    }

    public static void setLastError(int error) {
        lastError = error;
    }

    /** True while the user id is a logged-in session. */
    public static boolean hasSession(int userId) {
        return SESSIONS.containsKey(userId);
    }

    /** A member the device answers with its own configuration: refused, "not supported" on a session, else "no such user". */
    public static boolean refuse(int userId) {
        setLastError(hasSession(userId) ? ERR_NOT_SUPPORTED : ERR_USER_NOT_EXIST);
        return false;
    }

    public static void setAlarmReceiver(AlarmReceiver receiver) {
        alarmReceiver = receiver;
    }

    /** Connects and logs in; fills info and returns the user id, or -1 with the last error set. */
    static int login(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        Socket socket = new Socket();
        DeviceLink link;
        try {
            socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
            link = new DeviceLink(NEXT_ID.getAndIncrement(), socket);
        } catch (IOException e) {
            closeQuietly(socket);
            lastError = ERR_CONNECT;
            return -1;
        }
        link.startReader();
        String reply = link.request("LOGIN " + user + " " + password);
        if (reply == null || !reply.startsWith("OK")) {
            lastError = reply == null ? ERR_TIMEOUT : parseError(reply);
            link.close();
            return -1;
        }
        String[] parts = reply.split(" ");
        if (info != null && parts.length >= 3) {
            info.byChanNum = (byte) Integer.parseInt(parts[1]);
            info.byStartChan = (byte) Integer.parseInt(parts[2]);
        }
        SESSIONS.put(link.userId, link);
        lastError = 0;
        return link.userId;
    }

    static boolean logout(int userId) {
        DeviceLink link = SESSIONS.remove(userId);
        if (link == null) {
            lastError = ERR_USER_NOT_EXIST;
            return false;
        }
        link.close();
        lastError = 0;
        return true;
    }

    /** Opens the alarm channel of a session; returns its handle or -1. */
    public static int setupAlarmChan(int userId) {
        DeviceLink link = SESSIONS.get(userId);
        if (link == null) {
            lastError = ERR_USER_NOT_EXIST;
            return -1;
        }
        String reply = link.request("ARM");
        if (reply == null || !reply.startsWith("OK")) {
            lastError = reply == null ? ERR_TIMEOUT : parseError(reply);
            return -1;
        }
        link.armed = true;
        int handle = NEXT_ID.getAndIncrement();
        ALARM_CHANNELS.put(handle, userId);
        lastError = 0;
        return handle;
    }

    public static boolean closeAlarmChan(int handle) {
        Integer userId = ALARM_CHANNELS.remove(handle);
        DeviceLink link = userId == null ? null : SESSIONS.get(userId);
        if (link == null) {
            lastError = ERR_USER_NOT_EXIST;
            return false;
        }
        link.armed = false;
        link.request("DISARM");
        lastError = 0;
        return true;
    }

    /** Asks the device of a session for a JPEG of a channel; returns it, or null with the last error set. */
    static byte[] captureJpeg(int userId, int channel) {
        DeviceLink link = SESSIONS.get(userId);
        if (link == null) {
            lastError = ERR_USER_NOT_EXIST;
            return null;
        }
        String reply = link.request("JPEG " + channel);
        if (reply == null || !reply.startsWith("OK ")) {
            lastError = reply == null ? ERR_TIMEOUT : parseError(reply);
            return null;
        }
        lastError = 0;
        return Base64.getDecoder().decode(reply.substring(3));
    }

    private static int parseError(String reply) {
        String[] parts = reply.split(" ");
        try {
            return parts.length > 1 ? Integer.parseInt(parts[1]) : ERR_PASSWORD;
        } catch (NumberFormatException e) {
            return ERR_PASSWORD;
        }
    }

    private String request(String line) {
        replies.clear();
        out.println(line);
        try {
            return replies.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private void startReader() {
        Thread reader = new Thread(this::readLoop, "hcnetsdk-link-" + userId);
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop() {
        try {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("FACESNAP ")) {
                    onFaceSnap(line.split(" "));
                } else {
                    replies.offer(line);
                }
            }
        } catch (IOException e) {
            // the connection is gone: reported below like the device dropping it
        }
        if (!closed && SESSIONS.containsKey(userId)) {
            ExceptionCallBack callBack = exceptionCallBack;
            if (callBack != null) {
                callBack.fExceptionCallBack(EXCEPTION_EXCHANGE, userId, -1);
            }
        }
    }

    private void onFaceSnap(String[] parts) {
        AlarmReceiver receiver = alarmReceiver;
        if (!armed || receiver == null || parts.length < 4) {
            return;
        }
        receiver.onFaceSnap(userId, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                Integer.parseInt(parts[3]));
    }

    private void close() {
        closed = true;
        armed = false;
        ALARM_CHANNELS.values().removeIf(id -> id == userId);
        closeQuietly(socket);
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
