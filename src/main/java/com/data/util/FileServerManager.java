/*
 * Runs a minimal HTTP/1.0 file server on one background thread. setServerEnabled opens or closes
 * the single ServerSocket. The thread it starts accepts one connection at a time, hands it to
 * serve and closes it when serve returns. Closing the socket through setServerEnabled(false) makes
 * accept fail, and the loop then ends because the server is closed.
 */
package com.data.util;

import com.melrovo.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The log file server: while enabled, answers HTTP GET on port 8089 with the list of the log files
 * in /log/.dmbdata ("/") or one of them ("/name"), so a technician can fetch the logs.
 */
public class FileServerManager {
    private static final Logger LOG = Logger.getLogger("FileServerManager", "COMMON");
    public static final int PORT = 8089;
    private static final String LOG_DIR = "/log/.dmbdata";
    private static final FileServerManager INSTANCE = new FileServerManager();
    /**
     * Null while the server is off; setServerEnabled treats a non-null value as the on state, and
     * a failed open leaves it null.
     */
    private ServerSocket serverSocket;

    public static FileServerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setServerEnabled(boolean enabled) {
        // Returns early when the requested state matches the current one, so repeated calls
        // neither open a second socket nor close a null one.
        if (enabled == (serverSocket != null)) {
            return;
        }
        if (!enabled) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                LOG.e("close file server: " + e);
            }
            serverSocket = null;
            return;
        }
        try {
            serverSocket = new ServerSocket(PORT);
        } catch (IOException e) {
            LOG.e("open file server: " + e);
            return;
        }
        // The thread captures this socket rather than the field, so after a disable and re-enable
        // the old thread stops on its own closed socket and never serves from the new one.
        final ServerSocket server = serverSocket;
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException | IllegalArgumentException e) {
                    LOG.d("file server: " + e);
                }
            }
        }, "FileServer");
        thread.setDaemon(true);
        thread.start();
        LOG.i("file server on port " + PORT);
    }

    private void serve(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        // String.valueOf turns a null first line (the client closed at once) into "null", which
        // splits to a single word and so gets a 405.
        String[] request = String.valueOf(reader.readLine()).split(" ");
        OutputStream out = socket.getOutputStream();
        File dir = new File(LOG_DIR);
        if (request.length < 2 || !"GET".equals(request[0])) {
            out.write("HTTP/1.0 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        // The path after the leading slash is percent-decoded, so "/" gives an empty name (the
        // listing) and "/app%20log.txt" gives "app log.txt".
        String name = URLDecoder.decode(request[1].substring(1), "UTF-8");
        if (name.isEmpty()) {
            StringBuilder list = new StringBuilder();
            String[] names = dir.list();
            if (names != null) {
                for (String n : names) {
                    list.append(n).append('\n');
                }
            }
            byte[] body = list.toString().getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                    + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            return;
        }
        File file = new File(dir, name);
        // A name that contains a slash is refused, so only entries directly in the log directory
        // can be read; a missing name or a directory also gets 404.
        if (name.contains("/") || !file.isFile()) {
            out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                + file.length() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Streams the file in 8192-byte chunks after the headers; Content-Length was taken
            // from file.length() before reading began.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
