/*
 * Stand-in for the cloud the terminal's EZSDK link talks to: the cloud server that hands out
 * object-storage access certificates and takes the terminal's events (release progress, play
 * status, audience counts, samples), and the object-storage server the certificates are for.
 * Both run on 127.0.0.1:
 * - the cloud link: a TCP port (system property dmb.cloud.port, default 7662; 0 takes a free one)
 *   that the cloud SDK's native stand-in (com.hk.dorratro.ezDevSdkShadow) connects to. Lines from
 *   the terminal are {"kind":"event","data":<text>} or {"kind":"reply","type":t,"seq":s,"data":<text>};
 *   lines to it are {"type":t,"seq":s,"isapi":"<METHOD> /ISAPI/...\n<body>"}. An accessCertificate
 *   event is answered with a new certificate (random key id, secret and token) for this server.
 * - object storage: HTTP (dmb.oss.port, default 7663; 0 takes a free one) serving the objects of a
 *   folder as <folder>/<bucket>/<object key> (bucket from the path, or from the Host name in
 *   bucket.host form): GET (with Range), HEAD and PUT. A request is refused with 403
 *   InvalidAccessKeyId unless its Authorization names a key id this server handed out.
 * Alone: java -cp target/classes cloud.CloudStandIn <folder>; it prints both ports, the endpoint
 * to give the terminal as dmb.oss.endpoint, and every line the terminal sends.
 */
package cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class CloudStandIn {

    public static final String CERTIFICATE_URI = "/ISAPI/Publish/TerminalMgr/terminals/accessCertificate";

    private final File folder;
    private final ServerSocket linkServer;
    private final HttpServer storage;
    private final List<Writer> terminals = new CopyOnWriteArrayList<>();
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final Set<String> keyIds = new CopyOnWriteArraySet<>();
    private final AtomicInteger seq = new AtomicInteger(1);

    public CloudStandIn(File folder) throws IOException {
        this.folder = folder;
        linkServer = new ServerSocket(Integer.getInteger("dmb.cloud.port", 7662), 8, InetAddress.getLoopbackAddress());
        storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("dmb.oss.port", 7663)), 8);
        storage.createContext("/", this::serveObject);
        storage.start();
        Thread accept = new Thread(this::acceptTerminals, "cloud-link");
        accept.setDaemon(true);
        accept.start();
    }

    public int getLinkPort() {
        return linkServer.getLocalPort();
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + storage.getAddress().getPort();
    }

    /**
     * Every line the terminals sent so far, in order.
     */
    public List<JsonObject> getReceived() {
        return new ArrayList<>(received);
    }

    /**
     * Sends one ISAPI request down the link to every connected terminal.
     */
    public void sendIsapi(String method, String uri, String body) {
        JsonObject line = new JsonObject();
        line.addProperty("type", 0);
        line.addProperty("seq", seq.getAndIncrement());
        line.addProperty("isapi", method + " " + uri + "\n" + body);
        for (Writer terminal : terminals) {
            write(terminal, line.toString());
        }
    }

    public void stop() {
        storage.stop(0);
        try {
            linkServer.close();
        } catch (IOException ignored) {
        }
        for (Writer terminal : terminals) {
            try {
                terminal.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptTerminals() {
        while (!linkServer.isClosed()) {
            final Socket socket;
            try {
                socket = linkServer.accept();
            } catch (IOException e) {
                return;
            }
            Thread peer = new Thread(() -> serveTerminal(socket), "cloud-terminal");
            peer.setDaemon(true);
            peer.start();
        }
    }

    private void serveTerminal(Socket socket) {
        Writer out;
        try {
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return;
        }
        terminals.add(out);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String text;
            while ((text = in.readLine()) != null) {
                JsonObject line;
                try {
                    line = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    continue;
                }
                received.add(line);
                System.out.println("cloud <- " + text);
                if ("event".equals(line.get("kind").getAsString())) {
                    onEvent(line.get("data").getAsString());
                }
            }
        } catch (IOException ignored) {
        } finally {
            terminals.remove(out);
        }
    }

    private void onEvent(String data) {
        JsonObject event;
        try {
            event = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (event.has("eventType") && "accessCertificate".equals(event.get("eventType").getAsString())) {
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            keyIds.add(keyId);
            JsonObject certificate = new JsonObject();
            certificate.addProperty("accessKeyId", keyId);
            certificate.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            certificate.addProperty("securityToken", UUID.randomUUID().toString());
            certificate.addProperty("expireTime", System.currentTimeMillis() + 3600_000L);
            certificate.addProperty("screenShotPath", "screenshot&" + serial(event) + "/");
            certificate.addProperty("smartSamplePath", "sample&" + serial(event) + "/");
            JsonObject body = new JsonObject();
            body.add("AccessCertificate", certificate);
            sendIsapi("PUT", CERTIFICATE_URI, body.toString());
        }
    }

    private static String serial(JsonObject event) {
        return event.has("serialNumber") && !event.get("serialNumber").isJsonNull() ? event.get("serialNumber").getAsString() : "terminal";
    }

    private void serveObject(HttpExchange exchange) throws IOException {
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String keyId = authorization == null || !authorization.startsWith("OSS ") || !authorization.contains(":")
                    ? null : authorization.substring(4, authorization.indexOf(':'));
            // Only the key id before the colon is checked against the ids handed out, and those
            // ids never expire whatever expireTime says. A real object-storage service also
            // verifies the signature after the colon and rejects expired tokens.
            if (keyId == null || !keyIds.contains(keyId)) {
                error(exchange, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String bucket;
            String key;
            String name = host == null ? "" : host.split(":")[0];
            if (!name.isEmpty() && !Character.isDigit(name.charAt(0)) && name.contains(".")) {
                bucket = name.substring(0, name.indexOf('.'));
                key = path.substring(1);
            } else {
                int slash = path.indexOf('/', 1);
                bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
                key = slash < 0 ? "" : path.substring(slash + 1);
            }
            File bucketFolder = new File(folder, bucket);
            File object = new File(bucketFolder, key);
            if (key.isEmpty() || !object.getCanonicalPath().startsWith(bucketFolder.getCanonicalPath() + File.separator)) {
                error(exchange, 400, "InvalidObjectName", "The object name is not valid.");
                return;
            }
            String method = exchange.getRequestMethod();
            if ("PUT".equals(method)) {
                object.getParentFile().mkdirs();
                try (InputStream in = exchange.getRequestBody(); OutputStream out = new FileOutputStream(object)) {
                    copy(in, out, Long.MAX_VALUE);
                }
                exchange.getResponseHeaders().add("ETag", "\"" + object.length() + "\"");
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            if (!object.isFile()) {
                error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            long length = object.length();
            long from = 0;
            long to = length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            boolean partial = range != null && range.startsWith("bytes=");
            if (partial) {
                String[] parts = range.substring(6).split("-", -1);
                // A range with no start, such as bytes=-500, is read here as bytes 0 to 500, while
                // HTTP takes it as the last 500 bytes of the object.
                from = parts[0].isEmpty() ? 0 : Long.parseLong(parts[0]);
                to = parts.length < 2 || parts[1].isEmpty() ? length - 1 : Math.min(Long.parseLong(parts[1]), length - 1);
                if (from > to || from >= length) {
                    error(exchange, 416, "InvalidRange", "The requested range is not satisfiable.");
                    return;
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + length);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            // The ETag here is the object's length in bytes, unlike the storage service, whose
            // ETag follows the content, so two objects of the same size get the same ETag.
            exchange.getResponseHeaders().add("ETag", "\"" + length + "\"");
            long count = to - from + 1;
            if ("HEAD".equals(method)) {
                exchange.getResponseHeaders().add("Content-Length", String.valueOf(count));
                exchange.sendResponseHeaders(partial ? 206 : 200, -1);
                return;
            }
            exchange.sendResponseHeaders(partial ? 206 : 200, count == 0 ? -1 : count);
            try (RandomAccessFile in = new RandomAccessFile(object, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(from);
                copy(new FileInputStream(in.getFD()), out, count);
            }
        } finally {
            exchange.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buffer = new byte[16384];
        int n;
        while (count > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, count))) != -1) {
            out.write(buffer, 0, n);
            count -= n;
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + UUID.randomUUID() + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/xml");
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void write(Writer out, String line) {
        synchronized (out) {
            try {
                out.write(line);
                out.write('\n');
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        CloudStandIn cloud = new CloudStandIn(new File(args.length > 0 ? args[0] : "."));
        System.out.println("cloud link port " + cloud.getLinkPort() + ", object storage " + cloud.getEndpoint()
                + " (give the terminal -Ddmb.cloud.port=" + cloud.getLinkPort() + " -Ddmb.oss.endpoint=" + cloud.getEndpoint() + ")");
        Thread.currentThread().join();
    }
}
