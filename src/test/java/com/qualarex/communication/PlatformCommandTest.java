/*
 * Drives the running program through its communication port, as the platform would. start builds
 * MainActivity, which starts the communication service, then idles the main looper, registers for
 * DMBEvents on the EventBus and opens a socket to the port. Each test sends JSON command lines and
 * checks the reply together with an effect on the program: play state, shown texts, picture width,
 * stored settings or posted events. binary and isapi wrap EHome bean bodies and ISAPI requests,
 * and both go through send, which waits for the matching reply. stop undoes start in reverse order
 * and deletes the play folder.
 */
package com.qualarex.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.dalmedor.protocol.serversdk.bean.TerminalStatusParam;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.ScheduleDownloadTest;
import com.galneno.bean.UpdataType;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.Launcher;
import com.lanrivio.activity.R;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.window.WindowsTest;
import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.storage.DataAccessKt;
import com.melrovo.storage.provider.StorageProvider;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.qualarex.storage.StorageApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformStandIn;

/**
 * Platform commands sent as lines to the communication port while the program runs (its
 * CommunicateService listening): the reply and what the command did.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlatformCommandTest {

    static {
        // Set in the static initializer so the value is in place before any test starts the
        // program; start then connects to whatever port CommunicateApi.get().getPort() reports.
        System.setProperty(CommunicateApi.PORT_PROPERTY, "0");
    }

    /**
     * Joined with a simple bean name, this prefix gives the fully qualified clsName that each
     * BINARY command line carries.
     */
    private static final String BEAN = "com.dalmedor.protocol.serversdk.bean.";
    /** A message's begin and end time, as Gson writes a Calendar. */
    private static final String DAY = "\"beginTime\":{\"year\":2026,\"month\":0,\"dayOfMonth\":1,\"hourOfDay\":0,\"minute\":0,\"second\":0},"
            + "\"endTime\":{\"year\":2036,\"month\":0,\"dayOfMonth\":1,\"hourOfDay\":0,\"minute\":0,\"second\":0}";
    /** A styled-text window showing "Welcome" whose data source is material 8. */
    private static final String STYLED_TEXT = PlatformWindowsTest.window(1, 0, 0, 800, 200,
            "<WinMaterialInfo><materialType>dynamic</materialType><dynamicType>character</dynamicType></WinMaterialInfo>"
                    + "<CharactersAttribute><fontSize>40</fontSize><characterContent>Welcome</characterContent>"
                    + "</CharactersAttribute><DataSource><materialNo>8</materialNo></DataSource>");

    /**
     * One connection per test, opened at the end of start and closed in stop.
     */
    private Socket socket;
    private BufferedReader in;
    private Writer out;
    private ActivityController<? extends Activity> program;
    /**
     * Filled by onEvent on whichever thread posts, and read in releaseCancelStopsThePublish; both
     * sides lock the list itself.
     */
    private final List<DMBEvent> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The host's part: the storage service the program keeps its settings in.
        Robolectric.setupContentProvider(StorageProvider.class, DataAccessKt.URI_STRING);
        // MainActivity.onCreate starts CommunicateService.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main =
                (Class<? extends Activity>) Class.forName("com.lanrivio.activity.MainActivity");
        // setup runs the activity through create, start and resume, and idle then runs the
        // main-looper work this posted before the port is read.
        program = Robolectric.buildActivity(main).setup();
        idle();
        // Registration comes before any command is sent, so events that a command posts are
        // recorded.
        EventBus.getDefault().register(this);
        socket = new Socket("127.0.0.1", CommunicateApi.get().getPort());
        // With a 30-second read timeout, a command that never gets a reply fails the test with an
        // exception instead of blocking readLine forever.
        socket.setSoTimeout(30000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    @After
    public void stop() throws Exception {
        // Unregistering first stops events from landing in the list while the program shuts down.
        EventBus.getDefault().unregister(this);
        socket.close();
        // Runs the main-looper work that follows the socket close before the activity is paused,
        // stopped and destroyed.
        idle();
        program.pause().stop().destroy();
        // Removing the play folder keeps schedule files from one test out of the next.
        Launcher.deleteTree(new File(BasicSetting.getPlayPath()));
    }

    @Subscribe
    public void onEvent(DMBEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }

    @Test
    public void capabilityQueryAnswersTheTerminalCapabilities() throws Exception {
        JsonObject reply = isapi("GET", CommonCmd.ISAPI_URI_CAPABILITIES, "json", null);

        // The reply carries the device's answer as a JSON string under response, so it is parsed a
        // second time.
        JsonObject cap = JsonParser.parseString(reply.get("response").getAsString())
                .getAsJsonObject().getAsJsonObject("TerminalMgrCap");
        assertTrue(cap.get("isSupportPlayInfoDelete").getAsBoolean());
        assertTrue(cap.get("isSupportUpgradeV20").getAsBoolean());
    }

    @Test
    public void terminalControlStopsAndStartsPlay() throws Exception {
        JsonObject stopped = binary("TerminalControlParam", "{\"cmdId\":83,\"cmdType\":1,\"operateType\":\"stopPlay\",\"insertInfo\":{}}");
        // Each accepted command in this class answers with cmdStatus 0.
        assertEquals(0, stopped.getAsJsonObject("body").get("cmdStatus").getAsInt());
        // The stop is carried out on the main looper, so the looper is idled before the play state
        // is read; 4 is the value this class expects after every stop.
        idle();
        assertEquals(4, ProgramApi.getPlayState());

        JsonObject started = binary("TerminalControlParam", "{\"cmdId\":83,\"cmdType\":1,\"operateType\":\"startPlay\",\"insertInfo\":{}}");
        assertEquals(0, started.getAsJsonObject("body").get("cmdStatus").getAsInt());

        // An operate type no controller has is a parameter error (EHome status 7).
        JsonObject unknown = binary("TerminalControlParam", "{\"cmdId\":83,\"cmdType\":1,\"operateType\":\"pushDynamicData\",\"insertInfo\":{}}");
        assertEquals(7, unknown.getAsJsonObject("body").get("cmdStatus").getAsInt());
    }

    @Test
    public void replaceMaterialShowsTheNewFileInThePlayingWindow() throws Exception {
        // The platform the terminal is registered with serves material 101 anew: a 64x32 picture.
        File served = Files.createTempDirectory("platform").toFile();
        // The platform serves files from the temporary folder, and the port it opens is read back
        // with getTcpPort for the command.
        PlatformStandIn platform = new PlatformStandIn(served);
        platform.start(0, 0);
        try {
            // Gives the current storage path 8000000 blocks, 4000000 of them free and available,
            // so the download finds room on the volume.
            ShadowStatFs.registerStats(BasicSetting.getCurrentStoragePath(BasicSetting.getCurrentStorageType()),
                    8000000, 4000000, 4000000);
            ScheduleDownloadTest.writeMaterial(served, 101, WindowsTest.png());
            // A null window list makes storeSchedule store the sample schedule, whose picture is
            // checked first.
            play(null);
            // the sample's 320x180 picture
            ScheduleDownloadTest.waitFor(() -> shownPictureWidth() == 320);

            // The command names the platform's address and port and asks for material 101 at
            // sequence 2.
            JsonObject reply = binary("ReplaceMaterialParam", "{\"cmdId\":100,\"cmdType\":1,\"serverIp\":\"127.0.0.1\","
                    + "\"serverPort\":" + platform.getTcpPort() + ",\"materialId\":101,\"materialSeq\":2}");
            assertEquals(0, reply.getAsJsonObject("body").get("cmdStatus").getAsInt());

            ScheduleDownloadTest.waitFor(() -> shownPictureWidth() == 64);
            // The download must also be back to idle before the finally block stops the platform
            // under it.
            ScheduleDownloadTest.waitFor(() -> ScheduleDownLoadClient.getDownloadStatus() == UpdataType.UPDATE_IDLE.getValue());
        } finally {
            // The platform is stopped and its folder deleted even when a wait above fails.
            platform.stop();
            Launcher.deleteAll(served.toPath());
        }
    }

    @Test
    public void pushedDynamicDataReachesItsDataSourceWindow() throws Exception {
        // STYLED_TEXT's data source is material 8, which the pushed material list below addresses
        // as materialNo.
        play(STYLED_TEXT);
        ScheduleDownloadTest.waitFor(() -> texts().contains("Welcome"));

        JsonObject push = new JsonObject();
        push.addProperty("cmdId", 266);
        push.addProperty("cmdType", 1);
        // tranData is itself a JSON string: command 1002 with one material for materialNo 8 and
        // the new document text.
        push.addProperty("tranData", "{\"cmd\":1002,\"data\":{\"taskId\":\"t1\",\"materialList\":"
                + "[{\"method\":2,\"materialNo\":8,\"documentContent\":\"Closed today\"}]}}");
        // The result's cmdId echoes the cmd from tranData, and resultCode 0 is expected.
        JsonObject result = binary("TransFlexableDataParam", push.toString()).getAsJsonObject("body").getAsJsonObject("retResult");
        assertEquals(1002, result.get("cmdId").getAsInt());
        assertEquals(0, result.get("resultCode").getAsInt());

        ScheduleDownloadTest.waitFor(() -> texts().contains("Closed today"));

        // stopDownloadSchedule carries no data
        push.addProperty("tranData", "{\"cmd\":1003}");
        // addProperty replaces the earlier tranData, so the same cmdId and cmdType are sent with
        // the new payload.
        result = binary("TransFlexableDataParam", push.toString()).getAsJsonObject("body").getAsJsonObject("retResult");
        assertEquals(1003, result.get("cmdId").getAsInt());
        assertEquals(0, result.get("resultCode").getAsInt());
    }

    @Test
    public void terminalStatusQueryAnswersThePlayState() throws Exception {
        // Waiting for the start first keeps what the start plays from coming after the stop and
        // changing the play state.
        waitForTheStart();
        // An empty status is stored first, so the play type checked at the end can only come from
        // this query.
        StorageApi.setTerminalStatus(new TerminalStatusParam());
        binary("TerminalControlParam", "{\"cmdId\":83,\"cmdType\":1,\"operateType\":\"stopPlay\",\"insertInfo\":{}}");
        idle();

        // Queries in this class use cmdType 2 and settings use cmdType 1.
        JsonObject status = binary("TerminalStatusParam", "{\"cmdId\":4100,\"cmdType\":2}").getAsJsonObject("body");
        assertEquals(4, status.get("playType").getAsInt());
        assertEquals(DMBApplication.getVersion(), status.get("softVersion").getAsString());
        // The status is also kept for the terminal's own status report.
        assertEquals(4, StorageApi.getTerminalStatus().getPlayType());
    }

    @Test
    public void defaultScheduleSwitchFollowsCommand88() throws Exception {
        binary("TerminalConfigParam", "{\"cmdId\":88,\"cmdType\":1,\"configType\":\"defaultSchedule\",\"defaultScheduleEnable\":false}");
        // The setting is applied on the main looper, so it is idled before DeviceManager is read.
        idle();
        assertFalse(DeviceManager.getScheduleParam().getDefaultProgram().isEnable());

        binary("TerminalConfigParam", "{\"cmdId\":88,\"cmdType\":1,\"configType\":\"defaultSchedule\",\"defaultScheduleEnable\":true}");
        idle();
        assertTrue(DeviceManager.getScheduleParam().getDefaultProgram().isEnable());

        // Other configuration types are not let through for 88.
        JsonObject refused = send("{\"type\":\"BINARY\",\"clsName\":\"" + BEAN + "TerminalConfigParam\","
                + "\"body\":{\"cmdId\":88,\"cmdType\":1,\"configType\":\"volume\"}}");
        assertEquals("FILTERED", refused.get("type").getAsString());
    }

    @Test
    public void subtitleSetIsReadBack() throws Exception {
        // Two messages are set, the second with empty content; the read-back below holds only the
        // first.
        JsonObject set = binary("InsertMessageParam", "{\"cmdId\":262,\"cmdType\":1,\"insertCharInfo\":{"
                + "\"msgPos\":1,\"effect\":{\"fontSize\":32,\"fontColor\":16711680,\"backColor\":0,\"backTransparent\":128,"
                + "\"scrollSpeed\":3,\"scrollDirection\":1},\"position\":{},"
                + "\"messageList\":[{\"id\":\"1\",\"msgName\":\"notice\",\"content\":\"Doors close at six\"," + DAY + "},"
                + "{\"id\":\"2\",\"msgName\":\"empty\",\"content\":\"\"," + DAY + "}]}}");
        assertEquals(0, set.getAsJsonObject("body").get("cmdStatus").getAsInt());

        JsonObject get = binary("InsertMessageParam", "{\"cmdId\":263,\"cmdType\":2}");
        JsonObject info = get.getAsJsonObject("body").getAsJsonObject("insertCharInfo");
        assertEquals(1, info.getAsJsonArray("messageList").size());
        assertEquals("Doors close at six", info.getAsJsonArray("messageList").get(0)
                .getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void clearAllProgramsEmptiesThePlayFolder() throws Exception {
        File playFolder = new File(BasicSetting.getPlayPath());
        playFolder.mkdirs();
        // The command moves the folder aside to this name before removing it.
        Launcher.deleteTree(new File(playFolder.getParentFile(), "infoData1"));
        File marker = new File(playFolder, "schedule_9.xml");
        // The marker may be left from an earlier run, so it is created only when absent.
        assertTrue(marker.exists() || marker.createNewFile());

        JsonObject reply = isapi("PUT", CommonCmd.ISAPI_URI_TERMINAL_MGR_PLAY_INFO_DEL, "json", "{}");

        JsonObject status = JsonParser.parseString(reply.get("response").getAsString())
                .getAsJsonObject().getAsJsonObject("ResponseStatus");
        // The device answers with the subStatusCode autoReboot, and by the time the reply arrives
        // the marker is gone.
        assertEquals("autoReboot", status.get("subStatusCode").getAsString());
        assertFalse(marker.exists());
    }

    @Test
    public void isapiTerminalControlStartsAndStopsPlay() throws Exception {
        waitForTheStart();
        // The schedule is stored but not played, so only the startPlay command can bring "Welcome"
        // on screen.
        PlatformWindowsTest.storeSchedule(STYLED_TEXT);

        JsonObject started = isapi("PUT", CommonCmd.ISAPI_URI_CONTROL, "xml", control("startPlay"));
        // The ISAPI reply is XML text, so it is checked for the statusCode element.
        assertTrue(started.toString(), started.get("response").getAsString().contains("<statusCode>1</statusCode>"));
        ScheduleDownloadTest.waitFor(() -> ProgramApi.getPlayState() == 3 && texts().contains("Welcome"));

        isapi("PUT", CommonCmd.ISAPI_URI_CONTROL, "xml", control("stopPlay"));
        idle();
        assertEquals(4, ProgramApi.getPlayState());
    }

    @Test
    public void programPlayInsertsTheIntelligenceProgram() throws Exception {
        File folder = new File(DeviceManager.getScheduleParam().getIntelligenceProgram().getPlayPath());
        // The sample program is copied into the intelligence program's folder, where programId 1
        // is then played.
        Launcher.copy(PlatformWindowsTest.SAMPLE.toPath(), folder.toPath());

        JsonObject reply = isapi("PUT", CommonCmd.ISAPI_URI_SPECIAL_PROGRAM, "json",
                "{\"ProgramPlayList\":[{\"ProgramPlay\":{\"programId\":\"1\",\"playTime\":60}}]}");

        // A statusCode of 1 is what the ISAPI replies in this class carry on success.
        assertEquals(1, status(reply).get("statusCode").getAsInt());
        // The program plays on the program layer as an insert (type 2) until its play time ends.
        ScheduleDownloadTest.waitFor(() -> ProgramApi.getPlayerControl().getProgram() != null
                && folder.getPath().equals(ProgramApi.getPlayerControl().getProgram().getFolderPath()));
        assertEquals(2, ProgramApi.getPlayerControl().getProgram().getType());
    }

    @Test
    public void updateDataSourceShowsOnTheDataSourceWindow() throws Exception {
        play(STYLED_TEXT);
        ScheduleDownloadTest.waitFor(() -> texts().contains("Welcome"));

        // winId 8 is the materialNo in STYLED_TEXT's DataSource, so the document reaches that
        // window.
        JsonObject reply = isapi("PUT", CommonCmd.ISAPI_URI_UPDATE_DATASOURCE, "json", "{\"UpdateDataSource\":{\"WindowList\":["
                + "{\"winId\":8,\"materialList\":[{\"materialType\":\"document\",\"documentContent\":\"Closed today\",\"playTime\":30}]}]}}");

        assertEquals(1, status(reply).get("statusCode").getAsInt());
        ScheduleDownloadTest.waitFor(() -> texts().contains("Closed today"));
    }

    @Test
    public void httpHostsConnectsTheAlarmClientToTheNamedHost() throws Exception {
        // The alarm client registers with the name and ISUP key the terminal registered with.
        try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            host.setSoTimeout(10000);
            JsonObject reply = isapi("POST", CommonCmd.ISAPI_URI_EVENT_ALARM_REPORT, "xml", "<HttpHostNotification><id>1</id>"
                    + "<ipAddress>127.0.0.1</ipAddress><portNo>" + host.getLocalPort() + "</portNo></HttpHostNotification>");

            // The reply echoes the host address given in the notification.
            assertTrue(reply.toString(), reply.get("response").getAsString().contains("<ipAddress>127.0.0.1</ipAddress>"));
            // accept returns only when the alarm client really connects; otherwise its timeout
            // fails the test.
            host.accept().close();
        }
    }

    @Test
    public void releaseCancelStopsThePublish() throws Exception {
        JsonObject reply = isapi("PUT", CommonCmd.ISAPI_URI_SCHEDULE_RELEASE_CANCEL, "json", "{}");

        JsonObject status = JsonParser.parseString(reply.get("response").getAsString())
                .getAsJsonObject().getAsJsonObject("ResponseStatus");
        assertEquals(1, status.get("statusCode").getAsInt());
        // The looper is idled so main-looper work can post the cancel event before the list is
        // scanned.
        idle();
        boolean cancelled = false;
        synchronized (events) {
            for (DMBEvent event : events) {
                // The flag is ORed, so a single CANCEL_PUBLISH among any other events is enough.
                cancelled |= event.getType() == EventType.CANCEL_PUBLISH;
            }
        }
        assertTrue(cancelled);
    }

    @Test
    public void commandsWithoutHandlerGetNoReplyOrAnErrorStatus() throws Exception {
        // 264 has no command behind it: no reply rather than the text "null".
        JsonObject transparent = send("{\"type\":\"BINARY\",\"clsName\":\"" + BEAN + "TransDataParam\","
                + "\"body\":{\"cmdId\":264,\"cmdType\":1}}");
        // NO_REPLY is the type that send returns for the transparent command.
        assertEquals("NO_REPLY", transparent.get("type").getAsString());

        // terminals/system is filtered in but has no EHome adapter: an error status, not "".
        JsonObject system = isapi("GET", CommonCmd.ISAPI_URI_TERMINAL_SYSTEM, "json", null);
        JsonObject status = JsonParser.parseString(system.get("response").getAsString())
                .getAsJsonObject().getAsJsonObject("ResponseStatus");
        // A statusCode of 4 is what the device answers for this URI.
        assertEquals(4, status.get("statusCode").getAsInt());
    }

    /** Waits until the start has played what it found (MainActivity then drops its start thread). */
    private void waitForTheStart() throws Exception {
        // The field is private to MainActivity, so it is read by reflection, and waitFor polls
        // until it is cleared.
        ScheduleDownloadTest.waitFor(() -> ReflectionHelpers.getField(program.get(), "scheduler") == null);
    }

    /**
     * Once the start is done, stores a schedule (see PlatformWindowsTest.storeSchedule) and plays
     * it, as a finished download does.
     */
    private void play(String windows) throws Exception {
        waitForTheStart();
        // The schedule is stored first, and the PlayInfo built from its result is handed to
        // tryPlay.
        ProgramApi.tryPlay(new PlayInfo(PlatformWindowsTest.storeSchedule(windows)));
        // the main looper stops what the start played and starts this
        idle();
        // A play state of 3 marks the stored schedule as playing; the ISAPI start test waits for
        // the same value.
        ScheduleDownloadTest.waitFor(() -> ProgramApi.getPlayState() == 3);
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Gathers the texts of the whole decor view hierarchy, so every window's shown text is
        // included.
        WindowsTest.collect(program.get().getWindow().getDecorView(), texts);
        return texts;
    }

    /** The width of the picture a picture window shows, 0 before it shows one. */
    private int shownPictureWidth() {
        ImageView image = program.get().findViewById(R.id.image_window_view);
        // The drawable's intrinsic width separates the pictures: 320 for the sample and 64 for the
        // replaced material.
        return image == null || image.getDrawable() == null ? 0 : image.getDrawable().getIntrinsicWidth();
    }

    private JsonObject binary(String bean, String body) throws Exception {
        // The body is inserted as raw JSON text, so callers must pass a complete JSON object.
        JsonObject reply = send("{\"type\":\"BINARY\",\"protocol\":\"EHOME\",\"clsName\":\"" + BEAN + bean
                + "\",\"body\":" + body + "}");
        // Passing the whole reply as the message shows what came back when the type is wrong.
        assertEquals(reply.toString(), "BINARY", reply.get("type").getAsString());
        return reply;
    }

    private JsonObject isapi(String method, String uri, String format, String data) throws Exception {
        JsonObject line = new JsonObject();
        line.addProperty("type", "ISAPI");
        line.addProperty("protocol", "EHOME");
        line.addProperty("uri", uri);
        line.addProperty("method", method);
        line.addProperty("format", format);
        line.addProperty("data", data);
        // Gson escapes the XML or JSON data as a string value, so it needs no quoting by hand.
        JsonObject reply = send(line.toString());
        assertEquals(reply.toString(), "ISAPI", reply.get("type").getAsString());
        return reply;
    }

    private static String control(String operateType) {
        // The ISAPI control body is XML that carries only the operate type.
        return "<TerminalControl><operateType>" + operateType + "</operateType></TerminalControl>";
    }

    private static JsonObject status(JsonObject reply) {
        // Parses the nested response text and returns its ResponseStatus object.
        return JsonParser.parseString(reply.get("response").getAsString()).getAsJsonObject().getAsJsonObject("ResponseStatus");
    }

    /**
     * Sends one command line and returns its reply line; lines the program sends up meanwhile
     * are skipped.
     */
    private JsonObject send(String line) throws Exception {
        // The newline ends the command line, and flush sends it at once.
        out.write(line + "\n");
        out.flush();
        while (true) {
            // Lines of type BINARY_ALARM or ISAPI_UPLOAD are sent up by the program on its own, so
            // the loop skips them; the socket timeout bounds the wait.
            JsonObject reply = JsonParser.parseString(in.readLine()).getAsJsonObject();
            String type = reply.get("type").getAsString();
            if (!"BINARY_ALARM".equals(type) && !"ISAPI_UPLOAD".equals(type)) {
                return reply;
            }
        }
    }

    private void idle() {
        // Advances the paused main looper's clock by 500 ms and runs the tasks that fall due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
