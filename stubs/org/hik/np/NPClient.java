// Stand-in for the vendor's RTSP network client (NPClient), a native library that cannot be had here.
// A client is created per URL; opening it makes a TCP connection to the URL's host and port (default
// 554; timeout: system property npclient.connect.timeout.ms, default 3000) and answers 0 on success.
// No media is received, so the data callback never fires.
package org.hik.np;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class NPClient {
    public static final int NPC_OK = 0;
    public static final int NPC_ERR_PARAM = -1;
    public static final int NPC_ERR_CONNECT = -2;
    private static final NPClient INSTANCE = new NPClient();

    private final Map<Integer, String> urls = new HashMap<>();
    private final Map<Integer, Socket> sockets = new HashMap<>();
    private int nextId = 1;

    public static class NPCSignalProtocol {
    }

    public static NPClient getInstance() {
        return INSTANCE;
    }

    public synchronized int npcCreate(String url, int protocol) {
        if (url == null || url.isEmpty()) {
            return NPC_ERR_PARAM;
        }
        int id = nextId++;
        urls.put(id, url);
        return id;
    }

    public int npcOpen(int clientId, NPClientCB.NPCDataCB callBack, byte[] user) {
        String url;
        synchronized (this) {
            url = urls.get(clientId);
        }
        if (url == null) {
            return NPC_ERR_PARAM;
        }
        Socket socket = new Socket();
        try {
            URI uri = URI.create(url.trim());
            int port = uri.getPort() > 0 ? uri.getPort() : 554;
            socket.connect(new InetSocketAddress(uri.getHost(), port), Integer.getInteger("npclient.connect.timeout.ms", 3000));
        } catch (IOException | IllegalArgumentException e) {
            close(socket);
            return NPC_ERR_CONNECT;
        }
        synchronized (this) {
            close(sockets.put(clientId, socket));
        }
        return NPC_OK;
    }

    public synchronized int npcClose(int clientId) {
        Socket socket = sockets.remove(clientId);
        close(socket);
        return socket != null ? NPC_OK : NPC_ERR_PARAM;
    }

    public synchronized int npcDestroy(int clientId) {
        close(sockets.remove(clientId));
        return urls.remove(clientId) != null ? NPC_OK : NPC_ERR_PARAM;
    }

    private static void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
