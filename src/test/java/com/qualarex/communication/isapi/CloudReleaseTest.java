/*
 * Runs the whole program under Robolectric and talks to it as a client would. start() launches
 * MainActivity with the communication port and protocol set through system properties, waits until
 * OssSdk reports cloud access, and opens a TCP socket to the program's port. Each test writes one
 * JSON command line with send() and reads the matching reply. It then polls
 * CloudStandIn.getReceived() through awaitReleaseStatus() or awaitPlayProgram() for what the
 * terminal reported, pumping the main looper with idle() between polls so posted work runs. The
 * CloudStandIn is static and created once, so its ports, published as system properties, stay the
 * same for every test.
 */
package com.qualarex.communication.isapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.dorratro.OssSdk;
import com.lanrivio.activity.Launcher;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.playcontrol.ProgramPlayStateEvent;
import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.storage.DataAccessKt;
import com.melrovo.storage.provider.StorageProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cloud.CloudStandIn;

/**
 * Commands of the cloud link (protocol "EZSDK") sent to the program's communication port, with
 * the cloud and its object storage as stand-ins: the reply, what the terminal reports to the
 * cloud, and what it plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CloudReleaseTest {

    /**
     * Schedule release command. Its reply only acknowledges the command; the outcome arrives later
     * at the cloud as a releaseStatus event.
     */
    private static final String RELEASE = "/ISAPI/Publish/ScheduleMgr/releaseToTerminal?format=json";
    /**
     * Terminal configuration command, used here to switch the default schedule and to try a read,
     * which is refused.
     */
    private static final String SYSTEM = "/ISAPI/Publish/TerminalMgr/terminals/system?format=json";
    /**
     * Root of the object-storage folder, where each bucket is a subfolder: bucket release with key
     * task1/101 is the file target/cloud-storage/release/task1/101.
     */
    private static final File STORAGE = new File("target/cloud-storage");
    /**
     * Shared by all tests of the class and never stopped, so the link port and endpoint published
     * in the system properties stay valid from test to test.
     */
    private static CloudStandIn cloud;

    private ActivityController<? extends Activity> program;
    private File playFolder;
    /**
     * Values the communication properties had before the test, or null if they were unset; stop()
     * puts them back through restore().
     */
    private String oldPort;
    private String oldProtocol;
    private Socket socket;
    private BufferedReader in;
    private Writer out;
    /**
     * Sequence number of the next command, which send() uses to find its reply; JUnit makes a new
     * instance per test, so each test starts at 1.
     */
    private int seq = 1;

    @Before
    public void start() throws Exception {
        if (cloud == null) {
            // Port 0 makes CloudStandIn's constructor bind any free port for the link and for
            // storage; the bound link port and the storage endpoint are then written into the
            // properties.
            System.setProperty("dmb.cloud.port", "0");
            System.setProperty("dmb.oss.port", "0");
            cloud = new CloudStandIn(STORAGE);
            System.setProperty("dmb.cloud.port", String.valueOf(cloud.getLinkPort()));
            System.setProperty("dmb.oss.endpoint", cloud.getEndpoint());
        }
        // System.setProperty returns the previous value, which is kept for restore().
        oldPort = System.setProperty(CommunicateApi.PORT_PROPERTY, "0");
        oldProtocol = System.setProperty(CommunicateApi.PROTOCOL_PROPERTY, "EZSDK");
        // The host's part: the storage service the program keeps its settings in.
        Robolectric.setupContentProvider(StorageProvider.class, DataAccessKt.URI_STRING);
        // The program starts (MainActivity starts CommunicateService); its link comes online as
        // EZSDK and starts the cloud link.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName("com.lanrivio.activity.MainActivity");
        // setup() takes the activity through create, start, resume and visible; idle(0) then runs
        // the work those steps posted to the main looper.
        program = Robolectric.buildActivity(main).setup();
        idle(0);
        // Waits up to 20 seconds for the cloud link to deliver an access certificate, pumping the
        // looper every 100 ms so main-thread work can go on; the assertion below fails with a
        // message if it never arrives.
        long end = System.currentTimeMillis() + 20000;
        while (!OssSdk.getInstance().isCloudEnable() && System.currentTimeMillis() < end) {
            idle(100);
        }
        assertTrue("no access certificate from the cloud", OssSdk.getInstance().isCloudEnable());
        // The port is read back from CommunicateApi because 0 was asked for.
        socket = new Socket("127.0.0.1", CommunicateApi.get().getPort());
        // A 30-second read timeout keeps send() from blocking forever: readLine throws
        // SocketTimeoutException when no line comes.
        socket.setSoTimeout(30000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    @After
    public void stop() throws Exception {
        // Closing the socket and idling first lets the program handle the closed connection before
        // the activity goes through pause, stop and destroy.
        socket.close();
        idle(0);
        program.pause().stop().destroy();
        // The link closes and the communication settings go back for the tests after this one.
        CommunicateApi.get().quit();
        restore(CommunicateApi.PORT_PROPERTY, oldPort);
        restore(CommunicateApi.PROTOCOL_PROPERTY, oldProtocol);
        // The cloud SDK's device file and the released schedule's play folder.
        new File("/data/dev_info").delete();
        // Only the release test sets playFolder; in the other tests it stays null.
        if (playFolder != null) {
            Launcher.deleteTree(playFolder);
        }
    }

    @Test
    public void releaseOverObjectStorageDownloadsAndPlaysTheSchedule() throws Exception {
        // The task folder lies in bucket release, which matches bucketName in scheduleUrl.xml and
        // in the command.
        File task = new File(STORAGE, "release/task1");
        task.mkdirs();
        File usb = new File("src/test/resources/usb-stick/infoData");
        // The schedule, program, page, material description and material file 101 are copied from
        // the USB-stick fixture into the bucket.
        for (String name : new String[]{"schedule_1.xml", "program_1.xml", "page_1_1.xml", "material_101.xml", "101"}) {
            Files.copy(new File(usb, name).toPath(), new File(task, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // scheduleUrl.xml is the index object named by the command. It points to the schedule
        // object and lists every further object with its id, type and key; the page entry also
        // carries programId 1.
        Files.write(new File(task, "scheduleUrl.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ScheduleUrl>"
                + "<id>1</id><bucketName>release</bucketName><objectKey>task1/schedule_1.xml</objectKey><MaterialList>"
                + material("1", null, "task1/program_1.xml", "program")
                + material("1", "1", "task1/page_1_1.xml", "page")
                + material("101", null, "task1/material_101.xml", "materialName")
                + material("101", null, "task1/101", "material")
                + "</MaterialList></ScheduleUrl>").getBytes(StandardCharsets.UTF_8));

        JsonObject reply = send(RELEASE, "PUT", release("task-1", "task1/scheduleUrl.xml"));

        // statusCode 1 only means the command was taken; the download runs afterwards.
        assertEquals(reply.toString(), 1, reply.get("statusCode").getAsInt());
        JsonObject status = awaitReleaseStatus("task-1");
        assertEquals(status.toString(), "success", status.get("taskStatus").getAsString());
        // The play folder comes from the schedule parameters the release stored. It is put into
        // playFolder before the checks so that stop() deletes it even when an assertion fails.
        File folder = new File(DeviceManager.getScheduleParam().getNormalProgram().getPlayPath());
        playFolder = folder;
        // Equal length shows that material 101 was downloaded whole.
        assertEquals(new File(usb, "101").length(), new File(folder, "101").length());
        assertTrue(new File(folder, "page_1_1.xml").isFile());
        assertEquals("1", DeviceManager.getScheduleParam().getNormalProgram().getId());
        // The player starts the released program and the upload manager reports it.
        awaitPlayProgram("1");
        assertEquals(3, ProgramApi.getPlayState());
    }

    @Test
    public void failingReleaseReportsItsError() throws Exception {
        // Nothing exists under task2 in the bucket, so fetching task2/scheduleUrl.xml gets the
        // storage server's 404 NoSuchKey. The command is still accepted, and that error text shows
        // up in errorMsg of the final status.
        JsonObject reply = send(RELEASE, "PUT", release("task-2", "task2/scheduleUrl.xml"));

        assertEquals(1, reply.get("statusCode").getAsInt());
        JsonObject status = awaitReleaseStatus("task-2");
        assertEquals("fail", status.get("taskStatus").getAsString());
        assertTrue(status.toString(), status.get("errorMsg").getAsString().contains("NoSuchKey"));
    }

    @Test
    public void systemConfigSwitchesTheDefaultSchedule() throws Exception {
        JsonObject off = send(SYSTEM, "PUT", "{\"TerminalConfig\":{\"configType\":\"defaultSchedule\",\"defaultScheduleEnable\":false}}");
        assertEquals(1, off.get("statusCode").getAsInt());
        assertFalse(DeviceManager.getScheduleParam().getDefaultProgram().isEnable());

        JsonObject on = send(SYSTEM, "PUT", "{\"TerminalConfig\":{\"configType\":\"defaultSchedule\",\"defaultScheduleEnable\":true}}");
        assertEquals(1, on.get("statusCode").getAsInt());
        assertTrue(DeviceManager.getScheduleParam().getDefaultProgram().isEnable());

        // A read of the configuration is not supported: it is answered as a failure.
        JsonObject get = send(SYSTEM, "GET", "{\"TerminalConfig\":{\"configType\":\"defaultSchedule\"}}");
        assertEquals(get.toString(), 2, get.get("statusCode").getAsInt());
        assertEquals(-1016, get.get("errorCode").getAsInt());
    }

    @Test
    public void programPlayIsUploadedToTheCloud() throws Exception {
        // What the player posts when a program starts a run.
        ProgramPlayStateEvent playing = new ProgramPlayStateEvent(1);
        // The event goes straight onto the default EventBus, so no schedule or player is involved;
        // only the upload to the cloud is tested.
        playing.setProgramId("7");
        EventBus.getDefault().post(playing);

        awaitPlayProgram("7");
    }

    /**
     * Waits for the cloud to receive a playProgram upload naming the program.
     */
    private void awaitPlayProgram(String programId) throws Exception {
        // Polls for up to 20 seconds, every 200 ms. Each pass rescans everything received from the
        // start, because getReceived() returns a fresh copy.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (JsonObject line : cloud.getReceived()) {
                String data = line.get("data").getAsString();
                // The text check for "playProgram" filters lines before parsing. Only PlayInfo of
                // the first PlayProgram entry is compared.
                if ("event".equals(line.get("kind").getAsString()) && data.contains("\"playProgram\"")) {
                    JsonObject info = JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("PlayProgram")
                            .get(0).getAsJsonObject().getAsJsonObject("PlayInfo");
                    if (programId.equals(info.get("programId").getAsString())) {
                        return;
                    }
                }
            }
            idle(200);
        }
        // The message lists all lines received so a failure shows what came instead.
        throw new AssertionError("no playProgram upload for " + programId + ": " + cloud.getReceived());
    }

    /**
     * Builds one MaterialList entry and leaves out programId when it is null. For example,
     * material("1", "1", "task1/page_1_1.xml", "page") gives
     * <Material><id>1</id><programId>1</programId><bucketName>release</bucketName><objectKey>task1/page_1_1.xml</objectKey><type>page</type></Material>.
     */
    private static String material(String id, String programId, String key, String type) {
        return "<Material><id>" + id + "</id>" + (programId == null ? "" : "<programId>" + programId + "</programId>")
                + "<bucketName>release</bucketName><objectKey>" + key + "</objectKey><type>" + type + "</type></Material>";
    }

    /**
     * Builds the release body that points at the index object in bucket release. Values are pasted
     * in without JSON escaping, so taskId and key must not contain quotes or backslashes.
     */
    private static String release(String taskId, String key) {
        return "{\"ScheduleRelease\":{\"taskId\":\"" + taskId + "\",\"commandType\":\"release\",\"sourceInfo\":"
                + "{\"srcType\":\"oss\",\"ossInfo\":{\"bucketName\":\"release\",\"objectKey\":\"" + key + "\"}}}}";
    }

    /**
     * One command line to the communication port; the reply line with its sequence number.
     */
    private JsonObject send(String uri, String method, String body) throws Exception {
        int mySeq = seq++;
        JsonObject line = new JsonObject();
        line.addProperty("type", "ISAPI");
        line.addProperty("seq", mySeq);
        line.addProperty("protocol", "EZSDK");
        line.addProperty("uri", uri);
        line.addProperty("method", method);
        line.addProperty("format", "json");
        // data carries the body as a parsed JSON object, not as a string.
        line.add("data", JsonParser.parseString(body));
        out.write(line + "\n");
        out.flush();
        while (true) {
            // Reads lines until the matching reply arrives and skips lines with another sequence
            // number or none. If the program closes the connection, readLine returns null and
            // parsing it throws, which fails the test.
            JsonObject answer = JsonParser.parseString(in.readLine()).getAsJsonObject();
            // The reply's response field is JSON sent as a string, so it is parsed a second time.
            if (answer.has("seq") && answer.get("seq").getAsInt() == mySeq && answer.has("response")) {
                // idle(0) runs what the command posted to the main looper, so checks on
                // DeviceManager right after send() see its effect.
                idle(0);
                return JsonParser.parseString(answer.get("response").getAsString()).getAsJsonObject();
            }
            // A line with this sequence number but no response field fails the test at once rather
            // than being skipped.
            assertFalse(answer.toString(), answer.has("seq") && answer.get("seq").getAsInt() == mySeq);
        }
    }

    /**
     * The final release status the cloud received for the task (not "processing").
     */
    private JsonObject awaitReleaseStatus(String taskId) throws Exception {
        // Polls for up to 40 seconds, every 200 ms. "processing" statuses are passed over, and the
        // first other status for the task, in order of arrival, is returned.
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            for (JsonObject line : cloud.getReceived()) {
                if (!"event".equals(line.get("kind").getAsString())) {
                    continue;
                }
                JsonObject event = JsonParser.parseString(line.get("data").getAsString()).getAsJsonObject();
                if (event.has("EventStatus") && "releaseStatus".equals(event.get("eventType").getAsString())) {
                    JsonObject status = event.getAsJsonObject("EventStatus");
                    if (taskId.equals(status.get("taskId").getAsString())
                            && !"processing".equals(status.get("taskStatus").getAsString())) {
                        return status;
                    }
                }
            }
            idle(200);
        }
        throw new AssertionError("no release status for " + taskId + ": " + cloud.getReceived());
    }

    /**
     * Sleeping on the test thread gives background threads, such as the socket and cloud-link
     * threads, time to run. The main looper then runs the tasks queued on it; with 0 there is no
     * sleep.
     */
    private static void idle(long sleepMs) throws InterruptedException {
        if (sleepMs > 0) {
            Thread.sleep(sleepMs);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * System.setProperty rejects a null value, so a property that was unset before the test is
     * cleared instead.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
