/*
 * Stand-in for a network camera with face capture (a device, not available here), as the HCNetSDK
 * stand-in reaches it. A TCP server, one text line per message:
 *   LOGIN user password  -> "OK 1 1" (channel count, start channel) | "ERR 1" (wrong user/password)
 *   ARM / DISARM         -> "OK"; while armed the connection gets "FACESNAP age ageGroup sex"
 *   SNAP age ageGroup sex   a face seen by the camera (from any peer, e.g. `nc`): pushed to every
 *                        armed connection; answered "OK n", n = connections it reached
 *   JPEG channel         -> "OK base64" (the camera's current picture) | "ERR 4" (no such channel)
 *                        | "ERR 29" (no picture)
 * Settings (system properties): ipc.camera.port (default 8000; 0 = any free port),
 * ipc.camera.user (default admin), ipc.camera.password (default 12345), ipc.camera.picture (a JPEG
 * file the camera sees; default none). The picture can also be set with setPicture.
 * Run alone: java camera.IpcCamera
 */
package camera;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class IpcCamera implements Closeable {
    private final ServerSocket server;
    private final String user;
    private final String password;
    private final Set<PrintWriter> armed = new CopyOnWriteArraySet<>();
    private volatile byte[] picture;

    public IpcCamera(int port, String user, String password) throws IOException {
        this.server = new ServerSocket(port);
        this.user = user;
        this.password = password;
        Thread acceptor = new Thread(this::acceptLoop, "ipc-camera-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static IpcCamera fromSettings() throws IOException {
        IpcCamera camera = new IpcCamera(Integer.getInteger("ipc.camera.port", 8000),
                System.getProperty("ipc.camera.user", "admin"),
                System.getProperty("ipc.camera.password", "12345"));
        String picture = System.getProperty("ipc.camera.picture");
        if (picture != null) {
            camera.setPicture(Files.readAllBytes(Paths.get(picture)));
        }
        return camera;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** A face seen by the camera; returns the number of armed connections it was pushed to. */
    public int snap(int age, int ageGroup, int sex) {
        int sent = 0;
        for (PrintWriter out : armed) {
            out.println("FACESNAP " + age + " " + ageGroup + " " + sex);
            sent++;
        }
        return sent;
    }

    /** The JPEG the camera sees now, sent for a JPEG request; null: none. */
    public void setPicture(byte[] jpeg) {
        picture = jpeg;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "ipc-camera-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        PrintWriter out = null;
        boolean loggedIn = false;
        try (Socket s = socket) {
            out = new PrintWriter(s.getOutputStream(), true);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.trim().split(" ");
                switch (parts[0]) {
                    case "LOGIN":
                        loggedIn = parts.length == 3 && parts[1].equals(user) && parts[2].equals(password);
                        out.println(loggedIn ? "OK 1 1" : "ERR 1");
                        break;
                    case "ARM":
                        if (loggedIn) {
                            armed.add(out);
                        }
                        out.println(loggedIn ? "OK" : "ERR 1");
                        break;
                    case "DISARM":
                        armed.remove(out);
                        out.println("OK");
                        break;
                    case "JPEG":
                        byte[] jpeg = picture;
                        if (!loggedIn) {
                            out.println("ERR 1");
                        } else if (parts.length != 2 || Integer.parseInt(parts[1]) != 1) {
                            out.println("ERR 4");
                        } else {
                            out.println(jpeg == null ? "ERR 29" : "OK " + Base64.getEncoder().encodeToString(jpeg));
                        }
                        break;
                    case "SNAP":
                        if (parts.length == 4) {
                            out.println("OK " + snap(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                                    Integer.parseInt(parts[3])));
                        } else {
                            out.println("ERR 17");
                        }
                        break;
                    default:
                        out.println("ERR 17");
                }
            }
        } catch (IOException | NumberFormatException e) {
            // peer gone or bad line: the connection ends
        } finally {
            if (out != null) {
                armed.remove(out);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        IpcCamera camera = fromSettings();
        System.out.println("ipc camera stand-in on port " + camera.getPort());
        Thread.currentThread().join();
    }
}
