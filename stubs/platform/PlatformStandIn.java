package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the management platform, the server that commands the terminals and that they
 * download their schedules from. It serves one folder on this machine:
 * <ul>
 * <li>on the info-publish TCP port, the schedule download (request command 0xAF259, as sent for
 * platform command 80): a 24-byte reply with the total size, then for each XML file a 32-byte file
 * head, the 4-byte length and the file; after the XML-end head it reads the list of material ids
 * the terminal still needs, answers with their total size and sends each material from the offset
 * the terminal asks for, in chunks; then the end head. On the same port it serves the publish XML
 * (request 0xAF300, platform command 512: every .xml file of the folder with a 96-byte head) and
 * takes the download heartbeats (717405).</li>
 * <li>on the HTTP port, the material files: storage type 0 asks for
 * /kms/services/rest/dataInfoService/downloadFile?id=&lt;file&gt;; any other path gives the file named
 * by its last part. A "Range: bytes=N-" request gets the rest from N.</li>
 * </ul>
 * Schedule files are named as the terminal saves them: schedule_&lt;id&gt;.xml, program_&lt;id&gt;.xml,
 * page_&lt;program&gt;_&lt;page&gt;.xml, material_&lt;id&gt;.xml and the material file named by its id. A
 * sub-folder named by the requested schedule id, when there is one, is served instead of the folder.
 * For a pop-up picture (request type 5, the pop-up id as schedule id) the terminal asks for no
 * material: each file named by a material_&lt;id&gt;.xml of it is sent all the same.
 * It also sends one command line to the terminal's communication port and prints the reply.
 * It listens on 127.0.0.1 only. Settings (system properties): platform.chunk (bytes a chunk, default
 * 65536), platform.chunkDelayMs (pause before each chunk, default 0), platform.dropAfter (close the
 * connection once this many material bytes went out, once; default -1, never).
 */
public class PlatformStandIn {
    private static final int CMD_GET_INFO_DATA = 0xAF259;
    private static final int CMD_GET_PUBLISH_XML = 0xAF300;
    private static final int CMD_HEARTBEAT = 717405;
    private static final int TYPE_DYNAMIC_PIC = 5;
    private static final int FILE_SCHEDULE_XML = 1;
    private static final int FILE_PROGRAM_XML = 2;
    private static final int FILE_MATERIAL_XML = 3;
    private static final int FILE_MATERIAL = 4;
    private static final int FILE_END = 5;
    private static final int FILE_XML_END = 6;
    private static final int FILE_PAGE_XML = 7;
    private static final String DOWNLOAD_PATH = "/kms/services/rest/dataInfoService/downloadFile";
    private static final Pattern XML_NAME = Pattern.compile("(schedule|program|page|material)_(\\d+)(?:_(\\d+))?\\.xml");

    private final File folder;
    private final int chunk = Integer.getInteger("platform.chunk", 65536);
    private volatile int chunkDelayMs = Integer.getInteger("platform.chunkDelayMs", 0);
    private volatile long dropAfter = Long.getLong("platform.dropAfter", -1L);
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket tcp;
    private HttpServer http;

    public PlatformStandIn(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 4 && "serve".equals(args[0])) {
            PlatformStandIn platform = new PlatformStandIn(new File(args[1]));
            platform.start(Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            System.out.println("platform: serving " + args[1] + ", info-publish port " + platform.getTcpPort()
                    + ", http port " + platform.getHttpPort());
        } else if (args.length >= 3 && "send".equals(args[0])) {
            String line = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
            System.out.println(send(Integer.parseInt(args[1]), line));
        } else {
            System.err.println("usage: serve <folder> <info-publish port> <http port>\n"
                    + "       send <terminal communication port> <command line>");
            System.exit(2);
        }
    }

    /**
     * Opens both ports (0 picks a free one) and serves until stop.
     */
    public void start(int tcpPort, int httpPort) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket(tcpPort, 50, local);
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", this::serveHttp);
        http.start();
        Thread acceptor = new Thread(() -> {
            while (!tcp.isClosed()) {
                try {
                    final Socket socket = tcp.accept();
                    new Thread(() -> serveConnection(socket), "platform-conn").start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "platform-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
    }

    public int getTcpPort() {
        return tcp.getLocalPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    /**
     * What the platform saw, one line each: requests, offsets asked for, statuses, drops.
     */
    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void setDropAfter(long bytes) {
        dropAfter = bytes;
    }

    public void setChunkDelayMs(int ms) {
        chunkDelayMs = ms;
    }

    private void event(String text) {
        events.add(text);
        System.out.println("platform: " + text);
    }

    /**
     * Sends one line to the terminal's communication port and returns the reply line.
     */
    public static String send(int port, String line) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(60000);
            Writer writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            writer.write(line + "\n");
            writer.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            return reader.readLine();
        }
    }

    private void serveConnection(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(60000);
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            byte[] head = new byte[32];
            in.readFully(head);
            int length = readInt(head, 0);
            int command = readInt(head, 12);
            if (command == CMD_HEARTBEAT) {
                heartbeats(in, length);
                return;
            }
            byte[] body = new byte[Math.max(0, length - 32)];
            in.readFully(body);
            if (command == CMD_GET_INFO_DATA) {
                serveSchedule(s, in, out, readInt(body, 0), readInt(body, 4), readString(body, 12, 32));
            } else if (command == CMD_GET_PUBLISH_XML) {
                servePublishXml(in, out, readString(body, 0, 32), readInt(body, 32));
            } else {
                event("unknown command " + Integer.toHexString(command));
            }
        } catch (EOFException | SocketTimeoutException e) {
            event("connection closed by the terminal");
        } catch (IOException e) {
            event("connection error " + e.getMessage());
        }
    }

    private void heartbeats(DataInputStream in, int length) throws IOException {
        byte[] beat = new byte[68];
        in.readFully(beat, 0, Math.min(68, length - 32));
        while (true) {
            event("heartbeat type=" + readInt(beat, 0) + " id=" + readInt(beat, 4)
                    + " size=" + (((long) readInt(beat, 40) << 32) | (readInt(beat, 44) & 0xffffffffL))
                    + " status=" + readInt(beat, 48));
            in.readFully(beat);
        }
    }

    private void serveSchedule(Socket socket, DataInputStream in, DataOutputStream out, int type, int id,
                               String terminal) throws IOException {
        event("schedule request type=" + type + " id=" + id + " terminal=" + terminal);
        File dir = new File(folder, String.valueOf(id)).isDirectory() ? new File(folder, String.valueOf(id)) : folder;
        List<File> xmls = scheduleXmls(dir);
        long total = 0;
        for (File f : xmls) {
            total += f.length();
        }
        writeRet(out, total);
        for (File f : xmls) {
            Matcher m = XML_NAME.matcher(f.getName());
            m.matches();
            int fileType = fileType(m.group(1));
            int pageId = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
            byte[] data = Files.readAllBytes(f.toPath());
            writeHead(out, fileType, Integer.parseInt(m.group(2)), pageId, data.length);
            in.readFully(new byte[32]);
            out.writeInt(data.length);
            out.flush();
            if (!statusOk(in, f.getName())) {
                return;
            }
            out.write(data);
            out.flush();
            if (!statusOk(in, f.getName())) {
                return;
            }
            event("sent " + f.getName());
        }
        writeHead(out, FILE_XML_END, 0, 0, 0);
        byte[] stat = new byte[8];
        in.readFully(stat);
        int count = (readInt(stat, 0) - 8) / 4;
        List<Integer> wanted = new ArrayList<>();
        long wantedTotal = 0;
        for (int i = 0; i < count; i++) {
            int material = in.readInt();
            wanted.add(material);
            wantedTotal += new File(dir, String.valueOf(material)).length();
        }
        event("materials wanted " + wanted);
        if (type == TYPE_DYNAMIC_PIC) {
            // A pop-up picture's descriptions are no schedule materials, so the terminal asks for
            // none: the platform sends each picture a description names.
            for (File f : xmls) {
                Matcher m = XML_NAME.matcher(f.getName());
                m.matches();
                File picture = new File(dir, m.group(2));
                if ("material".equals(m.group(1)) && picture.isFile() && !wanted.contains(Integer.valueOf(m.group(2)))) {
                    wanted.add(Integer.valueOf(m.group(2)));
                    wantedTotal += picture.length();
                }
            }
        }
        writeRet(out, wantedTotal);
        for (int material : wanted) {
            File file = new File(dir, String.valueOf(material));
            long size = file.length();
            writeHead(out, FILE_MATERIAL, material, 0, size);
            byte[] cont = new byte[32];
            in.readFully(cont);
            long offset = readInt(cont, 0) & 0xffffffffL;
            event("material " + material + " from offset " + offset + " of " + size);
            if (offset >= size) {
                continue;
            }
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(offset);
                long pos = offset;
                while (pos < size) {
                    byte[] part = new byte[(int) Math.min(chunk, size - pos)];
                    raf.readFully(part);
                    if (chunkDelayMs > 0) {
                        sleep(chunkDelayMs);
                    }
                    out.writeInt(part.length);
                    out.flush();
                    if (!statusOk(in, "material " + material)) {
                        return;
                    }
                    out.write(part);
                    out.flush();
                    if (!statusOk(in, "material " + material)) {
                        return;
                    }
                    pos += part.length;
                    if (dropAfter >= 0 && pos - offset >= dropAfter) {
                        dropAfter = -1;
                        event("dropped the connection at " + pos + " of material " + material);
                        socket.close();
                        return;
                    }
                }
            }
        }
        writeHead(out, FILE_END, id, 0, 0);
        event("schedule " + id + " sent");
        waitForClose(in);
    }

    private void servePublishXml(DataInputStream in, DataOutputStream out, String terminal, int seq) throws IOException {
        event("publish xml request seq=" + seq + " terminal=" + terminal);
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".xml"));
        List<File> xmls = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(xmls);
        long total = 0;
        for (File f : xmls) {
            total += f.length();
        }
        writeRet(out, total);
        for (File f : xmls) {
            byte[] data = Files.readAllBytes(f.toPath());
            writeXmlHead(out, 1, seq, data.length, f.getName());
            in.readFully(new byte[32]);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
            if (!statusOk(in, f.getName())) {
                return;
            }
            event("sent " + f.getName());
        }
        writeXmlHead(out, 2, seq, 0, "");
        event("publish xml sent");
        waitForClose(in);
    }

    private void serveHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (DOWNLOAD_PATH.equals(path)) {
            name = queryValue(exchange.getRequestURI().getRawQuery(), "id");
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        event("http GET " + exchange.getRequestURI() + (range == null ? "" : " " + range));
        File file = name == null || name.isEmpty() || name.contains("/") || name.contains("..") ? null : new File(folder, name);
        try (OutputStream body = exchange.getResponseBody()) {
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long size = file.length();
            long from = 0;
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                from = Math.min(size, Long.parseLong(range.substring(6, range.length() - 1)));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
            }
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, size - from == 0 ? -1 : size - from);
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(from);
                byte[] buf = new byte[65536];
                int n;
                while ((n = raf.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
        }
    }

    private static String queryValue(String query, String key) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && key.equals(pair.substring(0, eq))) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private List<File> scheduleXmls(File dir) {
        File[] files = dir.listFiles((d, name) -> XML_NAME.matcher(name).matches());
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        // schedule, then programs, pages, materials
        final List<String> order = Arrays.asList("schedule", "program", "page", "material");
        list.sort((a, b) -> {
            int c = order.indexOf(a.getName().substring(0, a.getName().indexOf('_')))
                    - order.indexOf(b.getName().substring(0, b.getName().indexOf('_')));
            return c != 0 ? c : a.getName().compareTo(b.getName());
        });
        return list;
    }

    private static int fileType(String kind) {
        switch (kind) {
            case "schedule":
                return FILE_SCHEDULE_XML;
            case "program":
                return FILE_PROGRAM_XML;
            case "page":
                return FILE_PAGE_XML;
            default:
                return FILE_MATERIAL_XML;
        }
    }

    /**
     * Reads the terminal's 8-byte status (length, status); 1 goes on, anything else ends the
     * transfer.
     */
    private boolean statusOk(DataInputStream in, String what) throws IOException {
        in.readInt();
        int status = in.readInt();
        if (status != 1) {
            event("terminal status " + status + " at " + what + ", transfer ended");
            return false;
        }
        return true;
    }

    private static void writeRet(DataOutputStream out, long total) throws IOException {
        out.writeInt(24);
        out.writeInt(0);
        out.writeInt(1);
        out.writeInt(0);
        out.writeInt((int) (total >>> 32));
        out.writeInt((int) total);
        out.flush();
    }

    private static void writeHead(DataOutputStream out, int type, int id, int pageId, long length) throws IOException {
        out.writeInt(type);
        out.writeInt(id);
        out.writeInt(pageId);
        out.writeInt(0);
        out.writeInt((int) length);
        out.write(new byte[12]);
        out.flush();
    }

    private static void writeXmlHead(DataOutputStream out, int status, int seq, int length, String name) throws IOException {
        out.writeInt(status);
        out.writeInt(seq);
        out.writeInt(length);
        byte[] field = new byte[64];
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(63, bytes.length));
        out.write(field);
        out.write(new byte[20]);
        out.flush();
    }

    private static void waitForClose(DataInputStream in) throws IOException {
        try {
            while (in.read() >= 0) {
                // the terminal sends nothing more; wait until it closes
            }
        } catch (SocketTimeoutException ignored) {
        }
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    private static String readString(byte[] b, int at, int len) {
        int end = at;
        while (end < at + len && b[end] != 0) {
            end++;
        }
        return new String(b, at, end - at, StandardCharsets.UTF_8);
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
