/*
 * Stand-in for the native part of ezDevSdk (the cloud SDK's libopensdk2 with libcrypto and
 * libssl, not available here): a Robolectric shadow of its native methods. nativeStart connects
 * to the cloud stand-in's link (cloud.CloudStandIn) at 127.0.0.1, port from the system property
 * dmb.cloud.port (default 7662), and hands every request coming down the link to
 * ezDevSdk.nativeReceiveIsapi as the native library does; nativeSendIsapi and nativeSendRetIsapi
 * write the terminal's events and replies up the link (reconnecting when the link is down) and
 * return -1 when it can't be reached. The AES and push members are not called by the program.
 * Applied for every run in src/test/resources/robolectric.properties (shadows, instrumentedPackages).
 */
package com.hk.dorratro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@Implements(value = ezDevSdk.class, isInAndroidSdk = false)
public class ezDevSdkShadow {

    @RealObject
    private ezDevSdk realSdk;

    private Socket socket;
    private Writer out;

    @Implementation
    protected void nativeStart() {
        connect();
    }

    @Implementation
    protected synchronized void nativeStop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
    }

    @Implementation
    protected int nativeSendIsapi(String isapi) {
        JsonObject line = new JsonObject();
        line.addProperty("kind", "event");
        line.addProperty("data", isapi);
        return send(line);
    }

    @Implementation
    protected int nativeSendRetIsapi(int type, int seq, String isapi) {
        JsonObject line = new JsonObject();
        line.addProperty("kind", "reply");
        line.addProperty("type", type);
        line.addProperty("seq", seq);
        line.addProperty("data", isapi);
        return send(line);
    }

    @Implementation
    protected int nativeSendFile(String uri) {
        return -1;
    }

    @Implementation
    protected void nativeGetToken() {
    }

    private synchronized int send(JsonObject line) {
        if (out == null && !connect()) {
            return -1;
        }
        try {
            out.write(line.toString());
            out.write('\n');
            out.flush();
            return 0;
        } catch (IOException e) {
            nativeStop();
            return -1;
        }
    }

    private synchronized boolean connect() {
        if (out != null) {
            return true;
        }
        final Socket link;
        try {
            link = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("dmb.cloud.port", 7662));
            out = new OutputStreamWriter(link.getOutputStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("ezDevSdk stand-in: cloud link not reachable: " + e);
            return false;
        }
        socket = link;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8))) {
                    String text;
                    while ((text = in.readLine()) != null) {
                        JsonObject line = JsonParser.parseString(text).getAsJsonObject();
                        realSdk.nativeReceiveIsapi(line.get("type").getAsInt(), line.get("seq").getAsInt(),
                                line.get("isapi").getAsString());
                    }
                } catch (IOException | RuntimeException e) {
                    System.err.println("ezDevSdk stand-in: link closed: " + e);
                }
            }
        }, "ezDevSdk-link");
        reader.setDaemon(true);
        reader.start();
        return true;
    }
}
