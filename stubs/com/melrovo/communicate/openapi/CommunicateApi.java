package com.melrovo.communicate.openapi;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrovo.communicate.bean.BinaryBean;
import com.melrovo.communicate.bean.BinaryFilter;
import com.melrovo.communicate.bean.IsapiBean;
import com.melrovo.communicate.bean.RemoteData;
import com.melrovo.communicate.bean.ServerStatus;
import com.melrovo.storage.DataAccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the client of the device's communication service (com.melrovo.communicate), which
 * holds the EHome/ISUP or cloud link to the management platform. Here the platform is whoever
 * connects to a TCP port on 127.0.0.1 (system property "dmb.communicate.port", default 7661; 0
 * takes a free port, see getPort). The link is online while the port is open (from init to quit),
 * with the protocol of system property "dmb.communicate.protocol" (default EHOME).
 * Each line a peer sends is one JSON command; it passes the filters the program added and goes to
 * the listener, and the reply goes back to that peer as one JSON line. What the program sends up
 * (sendData) is written as a line to every connected peer. The line format is in the README.
 * Coming online, and on callRegisterDialog, it registers with the platform its settings name
 * (dmb.platform.address, default 127.0.0.1; dmb.platform.port, default 7660;
 * dmb.platform.deviceName, default DMB; dmb.platform.isupKey, default 12345678) and stores that
 * as the device's server parameter in the storage provider (service/structure/server_param, the
 * JSON the program's ServerParam reads).
 */
public class CommunicateApi {

    private static final String TAG = "CommunicateApi";
    public static final String PORT_PROPERTY = "dmb.communicate.port";
    public static final String PROTOCOL_PROPERTY = "dmb.communicate.protocol";
    private static final String PLATFORM_PROPERTY = "dmb.platform.";
    private static final String SERVER_PARAM_KEY = "service/structure/server_param";

    private static CommunicateApi instance;

    private final Object dispatchLock = new Object();
    private final List<Writer> peers = new ArrayList<>();
    private final Set<Integer> binaryIds = new HashSet<>();
    private final Map<Integer, String[]> binaryParams = new HashMap<>();
    private final List<String> isapiFilters = new ArrayList<>();
    private OnEventListener listener;
    private ServerSocket serverSocket;
    private String protocol;
    private Context context;

    public static synchronized CommunicateApi get() {
        if (instance == null) {
            instance = new CommunicateApi();
        }
        return instance;
    }

    /**
     * Opens the port once; a later call keeps the open port.
     */
    public synchronized void init(Context context) {
        this.context = context;
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        protocol = System.getProperty(PROTOCOL_PROPERTY, "EHOME");
        int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "7661"));
        try {
            serverSocket = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            Log.e(TAG, "can't listen on port " + port + ": " + e);
            return;
        }
        Log.i(TAG, "platform commands on 127.0.0.1:" + serverSocket.getLocalPort());
        final ServerSocket server = serverSocket;
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread peerThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "communicate-peer");
                        peerThread.setDaemon(true);
                        peerThread.start();
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }, "communicate-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        register();
        if (listener != null) {
            listener.onStatus(new ServerStatus(1, protocol));
        }
    }

    /**
     * The port taking platform commands, -1 when none is open.
     */
    public synchronized int getPort() {
        return serverSocket == null || serverSocket.isClosed() ? -1 : serverSocket.getLocalPort();
    }

    public synchronized void setOnEventChangeListener(OnEventListener listener) {
        this.listener = listener;
        if (getPort() != -1) {
            listener.onStatus(new ServerStatus(1, protocol));
        }
    }

    /**
     * Filters of the forms made by BinaryFilter, or ISAPI URIs; a request passes when its URI
     * starts with one of them.
     */
    public synchronized void addFilters(String[] filters) {
        for (String filter : filters) {
            if (filter == null) {
                continue;
            }
            if (!filter.startsWith(BinaryFilter.PREFIX)) {
                isapiFilters.add(filter);
                continue;
            }
            String[] parts = filter.substring(BinaryFilter.PREFIX.length()).split(":", 2);
            if (parts.length == 2) {
                String[] keyValues = parts[1].split("=", 2);
                binaryParams.put(Integer.parseInt(parts[0].trim()),
                        new String[]{keyValues[0], keyValues.length > 1 ? keyValues[1] : ""});
            } else {
                for (String id : parts[0].split(",")) {
                    if (!id.trim().isEmpty()) {
                        binaryIds.add(Integer.parseInt(id.trim()));
                    }
                }
            }
        }
    }

    /**
     * Writes the message as one line to every connected peer; -1 when no peer is connected.
     */
    public int sendData(RemoteData data) {
        if (data == null) {
            return -1;
        }
        JsonObject line = new JsonObject();
        line.addProperty("type", data.getHeader().getMsgType());
        line.addProperty("protocol", data.getProtocol());
        if (data instanceof BinaryBean) {
            line.addProperty("clsName", ((BinaryBean) data).getClsName());
            line.add("body", toJson(((BinaryBean) data).getBeanBody()));
        } else if (data instanceof IsapiBean) {
            IsapiBean isapi = (IsapiBean) data;
            if (isapi.getUri() != null) {
                line.addProperty("uri", isapi.getUri());
                line.addProperty("seq", isapi.getSeq());
            }
            line.add("data", toJson(isapi.getIsapiStr()));
        }
        synchronized (this) {
            if (peers.isEmpty()) {
                Log.w(TAG, "no platform connected, not sent: " + line);
                return -1;
            }
            for (Writer peer : new ArrayList<>(peers)) {
                write(peer, line.toString());
            }
        }
        return 0;
    }

    /**
     * Closes the port and every peer; the link goes offline.
     */
    public void quit() {
        List<Writer> closing;
        boolean wasOpen = getPort() != -1;
        synchronized (this) {
            closing = new ArrayList<>(peers);
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
        for (Writer peer : closing) {
            try {
                peer.close();
            } catch (IOException ignored) {
            }
        }
        if (wasOpen) {
            reportStatus(-1);
        }
    }

    /**
     * The service's registration with the platform (on the device through its dialog); here it
     * registers again with the platform its settings name, with no dialog.
     */
    public synchronized void callRegisterDialog() {
        register();
    }

    /**
     * Registers with the platform the settings name and stores it as the device's server
     * parameter, in the fields of the program's ServerParam (address type 0: IPv4).
     */
    private void register() {
        if (context == null) {
            return;
        }
        JsonObject server = new JsonObject();
        server.addProperty("mAddressType", 0);
        server.addProperty("mIpV4", System.getProperty(PLATFORM_PROPERTY + "address", "127.0.0.1"));
        server.addProperty("port", Integer.parseInt(System.getProperty(PLATFORM_PROPERTY + "port", "7660")));
        server.addProperty("mDeviceName", System.getProperty(PLATFORM_PROPERTY + "deviceName", "DMB"));
        server.addProperty("mIsupKey", System.getProperty(PLATFORM_PROPERTY + "isupKey", "12345678"));
        server.addProperty("mWasOnLine", true);
        DataAccess storage = DataAccess.Companion.getInstance();
        storage.init(context);
        int result = storage.putObjectInString(SERVER_PARAM_KEY, server.toString());
        Log.i(TAG, "registered with the platform " + server.get("mIpV4").getAsString() + ":" + server.get("port")
                + " as " + server.get("mDeviceName").getAsString() + ", protocol " + protocol
                + (result == 4200 ? "" : ", not stored: " + result));
    }

    private void serve(Socket socket) {
        Writer out;
        try {
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return;
        }
        synchronized (this) {
            peers.add(out);
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    write(out, handleLine(line).toString());
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "peer closed: " + e);
        } finally {
            synchronized (this) {
                peers.remove(out);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void reportStatus(int status) {
        OnEventListener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onStatus(new ServerStatus(status, protocol));
        }
    }

    /**
     * One command line in, one reply line out.
     */
    JsonObject handleLine(String line) {
        JsonObject reply = new JsonObject();
        JsonObject cmd;
        try {
            cmd = JsonParser.parseString(line).getAsJsonObject();
        } catch (RuntimeException e) {
            reply.addProperty("type", "ERROR");
            reply.addProperty("error", "not a JSON object: " + e.getMessage());
            return reply;
        }
        if (cmd.has("seq")) {
            reply.add("seq", cmd.get("seq"));
        }
        String type = string(cmd, "type");
        String cmdProtocol = cmd.has("protocol") ? string(cmd, "protocol") : protocol;
        RemoteData data;
        if ("BINARY".equals(type)) {
            BinaryBean bean = new BinaryBean();
            bean.setClsName(string(cmd, "clsName"));
            bean.setBeanBody(text(cmd.get("body")));
            String refused = checkBinary(cmd.get("body"));
            if (refused != null) {
                reply.addProperty("type", "FILTERED");
                reply.addProperty("error", refused);
                return reply;
            }
            data = bean;
        } else if ("ISAPI".equals(type)) {
            IsapiBean bean = new IsapiBean();
            bean.setUri(string(cmd, "uri"));
            bean.setMethod(string(cmd, "method"));
            bean.setFormat(string(cmd, "format"));
            bean.setData(text(cmd.get("data")));
            if (cmd.has("seq")) {
                bean.setSeq(cmd.get("seq").getAsInt());
            }
            if (!passesIsapi(bean.getUri())) {
                reply.addProperty("type", "FILTERED");
                reply.addProperty("error", "uri not in the filters: " + bean.getUri());
                return reply;
            }
            data = bean;
        } else {
            reply.addProperty("type", "ERROR");
            reply.addProperty("error", "unknown type: " + type);
            return reply;
        }
        data.getHeader().setProtocol(cmdProtocol);
        OnEventListener l;
        synchronized (this) {
            l = listener;
        }
        if (l == null) {
            reply.addProperty("type", "ERROR");
            reply.addProperty("error", "no listener");
            return reply;
        }
        RemoteData answer;
        // The service hands on one command at a time.
        try {
            synchronized (dispatchLock) {
                answer = l.onServerData(data);
            }
        } catch (RuntimeException | LinkageError e) {
            // A vendor library missing here (LinkageError) fails that command only.
            Log.e(TAG, "listener failed", e);
            reply.addProperty("type", "ERROR");
            reply.addProperty("error", String.valueOf(e));
            return reply;
        }
        if (answer == null) {
            reply.addProperty("type", "NO_REPLY");
        } else if (answer instanceof BinaryBean) {
            reply.addProperty("type", answer.getHeader().getMsgType());
            reply.addProperty("clsName", ((BinaryBean) answer).getClsName());
            reply.add("body", toJson(((BinaryBean) answer).getBeanBody()));
        } else {
            reply.addProperty("type", answer.getHeader().getMsgType());
            reply.addProperty("uri", ((IsapiBean) answer).getUri());
            reply.addProperty("response", ((IsapiBean) answer).getIsapiStr());
        }
        return reply;
    }

    private synchronized String checkBinary(JsonElement body) {
        JsonObject object = body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
        if (object == null && body != null && body.isJsonPrimitive()) {
            try {
                object = JsonParser.parseString(body.getAsString()).getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
        }
        if (object == null || !object.has("cmdId")) {
            return "body without cmdId";
        }
        int cmdId = object.get("cmdId").getAsInt();
        if (!binaryIds.contains(cmdId)) {
            return "command " + cmdId + " not in the filters";
        }
        String[] param = binaryParams.get(cmdId);
        // A body without the filtered field passes: the service can't tell its kind.
        if (param != null && object.has(param[0])) {
            String value = object.get(param[0]).getAsString();
            for (String allowed : param[1].split("\\|")) {
                if (allowed.equals(value)) {
                    return null;
                }
            }
            return "command " + cmdId + " with " + param[0] + "=" + value + " not in the filters";
        }
        return null;
    }

    private synchronized boolean passesIsapi(String uri) {
        if (uri == null) {
            return false;
        }
        for (String filter : isapiFilters) {
            if (uri.startsWith(filter)) {
                return true;
            }
        }
        return false;
    }

    private static String string(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * A body given as a JSON object or array is taken as its text; a string as it is.
     */
    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * Text that is JSON goes into a line as JSON, any other text as a string.
     */
    private static JsonElement toJson(String text) {
        if (text == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject() || e.isJsonArray()) {
                return e;
            }
        } catch (RuntimeException ignored) {
        }
        return new com.google.gson.JsonPrimitive(text);
    }

    private static void write(Writer out, String line) {
        synchronized (out) {
            try {
                out.write(line);
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                Log.w(TAG, "write failed: " + e);
            }
        }
    }
}
