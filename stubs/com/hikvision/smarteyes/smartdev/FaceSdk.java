/*
 * Stand-in for the client of the on-device face service (vendor face SDK and its service app, not
 * available here). The device's own camera is the stand-in camera (stubs/camera/IpcCamera), reached
 * with its line protocol: while face detection runs, every face the camera sees becomes a face
 * result (with attributes when the config asks for them) and a SmartDataEvent(0) on EventBus.
 * Settings: face.camera.host (default localhost), face.camera.port (default ipc.camera.port or
 * 8000), ipc.camera.user / ipc.camera.password (defaults admin / 12345).
 * Results: 0 ok, 1002 service not bound (init not called), 1001 camera not reachable.
 */
package com.hikvision.smarteyes.smartdev;

import android.content.Context;
import android.view.SurfaceView;

import com.hikvision.smarteyes.smartdev.data.FaceConfig;
import com.hikvision.smarteyes.smartdev.data.FaceIdentifyData;
import com.hikvision.smarteyes.smartdev.data.SmartDataEvent;
import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceAttributes;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FaceSdk {
    private static final FaceSdk INSTANCE = new FaceSdk();
    private boolean bound;
    private FaceConfig config = new FaceConfig();
    private Socket camera;
    private SurfaceView preview;
    private final List<FaceIdentifyData> results = new ArrayList<>();

    public static FaceSdk get() {
        return INSTANCE;
    }

    public synchronized int init(Context context) {
        bound = true;
        return 0;
    }

    public synchronized FaceConfig getFaceConfig() {
        if (!bound) {
            return null;
        }
        FaceConfig copy = new FaceConfig();
        copy.setAttr(config.isAttr());
        return copy;
    }

    public synchronized int setFaceConfig(FaceConfig faceConfig) {
        if (!bound) {
            return 1002;
        }
        config = new FaceConfig();
        config.setAttr(faceConfig.isAttr());
        return 0;
    }

    public synchronized int startFaceDetect() {
        if (!bound) {
            return 1002;
        }
        closeCamera();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(System.getProperty("face.camera.host", "localhost"),
                    Integer.getInteger("face.camera.port", Integer.getInteger("ipc.camera.port", 8000))), 5000);
            socket.setSoTimeout(5000);
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out.println("LOGIN " + System.getProperty("ipc.camera.user", "admin") + " "
                    + System.getProperty("ipc.camera.password", "12345"));
            String login = in.readLine();
            out.println("ARM");
            String arm = in.readLine();
            if (login == null || !login.startsWith("OK") || arm == null || !arm.startsWith("OK")) {
                socket.close();
                return 1001;
            }
            socket.setSoTimeout(0);
            camera = socket;
            Thread reader = new Thread(() -> readFaces(socket, in), "face-service");
            reader.setDaemon(true);
            reader.start();
            return 0;
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return 1001;
        }
    }

    public synchronized int stopFaceTask() {
        if (!bound) {
            return 1002;
        }
        closeCamera();
        return 0;
    }

    public synchronized FaceIdentifyData[] getIdentifyResultDatas() {
        FaceIdentifyData[] datas = results.toArray(new FaceIdentifyData[0]);
        results.clear();
        return datas;
    }

    public synchronized void destroy() {
        closeCamera();
        results.clear();
        config = new FaceConfig();
        bound = false;
    }

    /** The camera picture is not drawn here; the view is kept while the preview runs. */
    public synchronized void startPreview(SurfaceView surfaceView) {
        preview = surfaceView;
    }

    public synchronized void stopPreview() {
        preview = null;
    }

    private void readFaces(Socket socket, BufferedReader in) {
        try {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split(" ");
                if (!"FACESNAP".equals(parts[0]) || parts.length < 4) {
                    continue;
                }
                int age = Integer.parseInt(parts[1]);
                FaceIdentifyData data = new FaceIdentifyData();
                synchronized (this) {
                    if (camera != socket) {
                        return;
                    }
                    if (config.isAttr()) {
                        data.setFaceAttributes(new FaceAttributes(age, ageStage(age), Integer.parseInt(parts[3])));
                    }
                    results.add(data);
                }
                EventBus.getDefault().post(new SmartDataEvent(0));
            }
        } catch (IOException | NumberFormatException e) {
            // camera gone: detection ends
        }
    }

    /** The service's age stages: 0..1 child, 2..3 young, 4 middle, 5 old. */
    private static int ageStage(int age) {
        int[] bounds = {7, 18, 30, 45, 60};
        int stage = 0;
        while (stage < bounds.length && age >= bounds[stage]) {
            stage++;
        }
        return stage;
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                camera.close();
            } catch (IOException ignored) {
            }
            camera = null;
        }
    }
}
