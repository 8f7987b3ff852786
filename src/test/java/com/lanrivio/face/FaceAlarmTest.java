/*
 * Starts the real MainActivity under Robolectric with a stored sample schedule and a simulated IP
 * camera, then talks to the app over its platform socket. Each test sends a deployCfg PUT line to
 * arm or disarm the camera, reads the ISAPI reply, makes the camera snap a face, and reads the
 * ISAPI_UPLOAD lines that follow. start points the device files at a folder under target, stores
 * the schedule and waits until a program plays before opening the socket. stop disarms and tears
 * the rest down. The same socket carries replies and uploads, so deploy and nextUpload each skip
 * lines of the other type.
 */
package com.lanrivio.face;

import com.lanrivio.activity.Launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrivio.activity.MainActivity;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.program.ProgramApi;
import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.storage.provider.StorageProvider;

import camera.IpcCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Face alarms from an IP camera armed by the platform's deployCfg command: the camera's face snaps
 * reach the platform link as capture reports of the program playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class FaceAlarmTest {

    static {
        // Set in a static block so it is in place before any test starts the app; the port
        // actually bound is read back later with getPort.
        System.setProperty(CommunicateApi.PORT_PROPERTY, "0");
    }

    private static final String DEPLOY_URI = "/ISAPI/Publish/TerminalMgr/deployCfg?format=json";
    /**
     * Made absolute, so the system properties below carry a full path.
     */
    private static final File DEVICE = new File("target/face-alarm-test/device").getAbsoluteFile();

    private IpcCamera camera;
    private ActivityController<MainActivity> program;
    private Socket socket;
    private BufferedReader in;
    private Writer out;

    @Before
    public void start() throws Exception {
        // Removes the whole parent folder, so each test starts without the device state of the one
        // before.
        Launcher.deleteAll(DEVICE.getParentFile().toPath());
        // Device folder, storage database and settings file all point inside DEVICE; stop clears
        // these properties again.
        System.setProperty("dmb.device.dir", DEVICE.getPath());
        System.setProperty("melrovo.storage.db", new File(DEVICE, "storage.db").getPath());
        System.setProperty("devsetting.file", new File(DEVICE, "devsetting.properties").getPath());
        File root = new File("/");
        // Registers the real disk's total, free and usable space for the root path, passed through
        // Launcher.blocks, so storage queries under Robolectric see real sizes.
        ShadowStatFs.registerStats(root, Launcher.blocks(root.getTotalSpace()), Launcher.blocks(root.getFreeSpace()),
                Launcher.blocks(root.getUsableSpace()));
        // The storage provider is registered before the activity starts and queries it.
        Robolectric.setupContentProvider(StorageProvider.class, "com.melrovo.storage");
        // The schedule is stored before the activity is built, so the app finds a program to play
        // when it starts.
        storeSchedule();
        // The password 12345 is the one the deploy calls send when they expect success;
        // loginFailureIsAnsweredAsFailure sends another.
        camera = new IpcCamera(0, "admin", "12345");
        program = Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 100 times, each sleeping 50 ms of real time and running 50 ms of main looper
        // time, so about 5 s at most, until the player control reports a program; if none comes,
        // the loop just ends and playingProgramId fails later.
        for (int i = 0; i < 100 && (ProgramApi.getPlayerControl() == null
                || ProgramApi.getPlayerControl().getProgram() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Connects over loopback to the port the platform link actually bound.
        socket = new Socket("127.0.0.1", CommunicateApi.get().getPort());
        // A 10 s read timeout makes a missing reply fail the test instead of hanging it;
        // nextUpload turns it into an assertion error.
        socket.setSoTimeout(10000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    @After
    public void stop() throws Exception {
        // Disarms first so no camera stays armed for the next test, even where the test already
        // disarmed it.
        deploy(camera.getPort(), "12345", false);
        socket.close();
        // Not destroyed: MainActivity.onDestroy cleans up the net SDK under the alarm deployer
        // that AlarmDeployManager keeps for the next start (left as it is).
        program.pause().stop();
        camera.close();
        // Clears what start set, so later test classes see the defaults.
        for (String key : new String[] {"dmb.device.dir", "melrovo.storage.db", "devsetting.file"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void faceSnapOfArmedCameraIsReportedWithThePlayingProgramUntilDisarmed() throws Exception {
        // Arming must answer status code 1; the whole reply serves as the failure message.
        JsonObject armed = deploy(camera.getPort(), "12345", true);
        assertEquals(armed.toString(), "1", statusCode(armed));
        // Arming stores the camera address as sent in the deploy, localhost here.
        assertEquals("localhost", DmbPreferences.getAlarmIpcInfo().getIpAddress().getIpAddress());

        // In these tests snap returns 1 while the camera is armed and 0 otherwise; 31 is the age
        // the report must carry.
        assertEquals(1, camera.snap(31, 5, 2));
        JsonObject report = nextUpload();
        assertEquals("captureResult", report.get("eventType").getAsString());
        JsonObject capture = report.getAsJsonArray("CaptureLibResult").get(0).getAsJsonObject();
        // The capture is tagged with the id of the program the player control plays at this
        // moment.
        assertEquals(playingProgramId(), capture.get("programId").getAsString());
        JsonObject face = capture.getAsJsonArray("Face").get(0).getAsJsonObject();
        assertEquals(31, face.getAsJsonObject("age").get("value").getAsInt());
        // Age 31 falls in the young group; the local camera test expects 67 in old.
        assertEquals("young", face.getAsJsonObject("age").get("ageGroup").getAsString());
        assertEquals("female", face.getAsJsonObject("gender").get("value").getAsString());

        // After disarming, a snap returns 0 and the stored camera address is the empty string.
        JsonObject disarmed = deploy(camera.getPort(), "12345", false);
        assertEquals(disarmed.toString(), "1", statusCode(disarmed));
        assertEquals(0, camera.snap(40, 7, 1));
        assertEquals("", DmbPreferences.getAlarmIpcInfo().getIpAddress().getIpAddress());
    }

    @Test
    public void localCameraFacesAreReportedThroughTheFaceService() throws Exception {
        System.setProperty("face.camera.port", String.valueOf(camera.getPort()));
        JsonObject armed = deploy("0.0.0.0", camera.getPort(), "12345", true);
        assertEquals(armed.toString(), "1", statusCode(armed));

        assertEquals(1, camera.snap(67, 9, 1));
        JsonObject face = nextUpload().getAsJsonArray("CaptureLibResult").get(0).getAsJsonObject()
                .getAsJsonArray("Face").get(0).getAsJsonObject();
        assertEquals(67, face.getAsJsonObject("age").get("value").getAsInt());
        assertEquals("old", face.getAsJsonObject("age").get("ageGroup").getAsString());
        assertEquals("male", face.getAsJsonObject("gender").get("value").getAsString());

        deploy("0.0.0.0", camera.getPort(), "12345", false);
        // the face service lets go of the camera by closing its connection, which the camera
        // notices a moment later
        int reached = 1;
        // Retries every 100 ms, up to 20 times or about 2 s, until a snap returns 0.
        for (int i = 0; i < 20 && reached > 0; i++) {
            Thread.sleep(100);
            reached = camera.snap(67, 9, 1);
        }
        assertEquals(0, reached);
    }

    @Test
    public void loginFailureIsAnsweredAsFailure() throws Exception {
        // A wrong password must not give status code 1, and the camera must not be armed
        // afterwards.
        JsonObject refused = deploy(camera.getPort(), "wrong", true);
        assertNotEquals(refused.toString(), "1", statusCode(refused));
        assertEquals(0, camera.snap(31, 5, 2));
    }

    /**
     * Fails the test if no program plays, rather than comparing an id against null.
     */
    private String playingProgramId() {
        Program playing = ProgramApi.getPlayerControl().getProgram();
        assertNotNull(playing);
        return playing.getId();
    }

    /** The sample schedule stored as an import leaves it: files in the normal folder, its record set. */
    private static void storeSchedule() throws IOException {
        // Edits the stored schedule record and writes it back, so the normal program points at the
        // copied sample files.
        ScheduleParam param = DeviceManager.getScheduleParam();
        ProgramParam normal = param.getNormalProgram();
        // The folder name decides the play path that the sample files are copied into next.
        normal.setFolderName(ProgramParam.NORMAL_FOLDER_NAME_0);
        Launcher.copy(Paths.get("src/test/resources/usb-stick/infoData"), new File(normal.getPlayPath()).toPath());
        // The begin time is now, and an id and a name are set before the record is stored.
        normal.setBeginTime(System.currentTimeMillis());
        normal.setId("1");
        normal.setName("usb demo");
        DeviceManager.setScheduleParam(param);
    }


    /**
     * Deploys to the camera at localhost.
     */
    private JsonObject deploy(int port, String password, boolean deploy) throws Exception {
        return deploy("localhost", port, password, deploy);
    }

    private JsonObject deploy(String ip, int port, String password, boolean deploy) throws Exception {
        // The body is a DeployInfoList with one DeployInfo for channel 1 and user admin; isDeploy
        // true arms and false disarms.
        JsonObject info = new JsonObject();
        info.addProperty("deviceIp", ip);
        info.addProperty("devicePort", port);
        info.addProperty("userName", "admin");
        info.addProperty("passWord", password);
        info.addProperty("channelNo", "1");
        info.addProperty("isDeploy", deploy);
        JsonObject entry = new JsonObject();
        entry.add("DeployInfo", info);
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject body = new JsonObject();
        body.add("DeployInfoList", list);

        // The request travels as one JSON line to the deployCfg URI with PUT, with the body
        // embedded as a string in data.
        JsonObject line = new JsonObject();
        line.addProperty("type", "ISAPI");
        line.addProperty("protocol", "EHOME");
        line.addProperty("uri", DEPLOY_URI);
        line.addProperty("method", "PUT");
        line.addProperty("format", "json");
        line.addProperty("data", body.toString());
        // The newline ends the request, and flush sends it at once.
        out.write(line + "\n");
        out.flush();
        // Reads lines until the ISAPI reply arrives; any other line, such as an upload, is
        // dropped.
        while (true) {
            JsonObject reply = JsonParser.parseString(in.readLine()).getAsJsonObject();
            if ("ISAPI".equals(reply.get("type").getAsString())) {
                return reply;
            }
        }
    }

    private static String statusCode(JsonObject reply) {
        // The response field is itself a JSON string, so it is parsed a second time to reach
        // ResponseStatus.statusCode.
        return JsonParser.parseString(reply.get("response").getAsString()).getAsJsonObject()
                .getAsJsonObject("ResponseStatus").get("statusCode").getAsString();
    }

    /** The next ISAPI upload the program sends to the platform, as its JSON. */
    private JsonObject nextUpload() throws IOException {
        // Skips lines of other types, such as ISAPI replies, until an ISAPI_UPLOAD arrives; its
        // data object is the report.
        while (true) {
            String line;
            try {
                line = in.readLine();
            } catch (SocketTimeoutException e) {
                throw new AssertionError("no report reached the platform");
            }
            JsonObject sent = JsonParser.parseString(line).getAsJsonObject();
            if ("ISAPI_UPLOAD".equals(sent.get("type").getAsString())) {
                return sent.getAsJsonObject("data");
            }
        }
    }


}
