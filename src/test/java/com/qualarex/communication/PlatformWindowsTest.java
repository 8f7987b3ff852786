package com.qualarex.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.ScheduleDownloadTest;
import com.galneno.bean.UpdataType;
import com.lanrivio.activity.Launcher;
import com.lanrivio.activity.MainActivity;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.WindowsTest;
import com.lanrivio.window.popimage.PopImageWindow;
import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.storage.DataAccessKt;
import com.melrovo.storage.provider.StorageProvider;
import com.qualarex.communication.cmddata.QueueInfoType;
import com.qualarex.devicesetting.settings.BasicSetting;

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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformStandIn;

/**
 * Platform commands that feed the windows of the playing program (weather, call-queue table,
 * pop-up picture), sent as lines to the communication port while the program runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlatformWindowsTest {
    /**
     * Prefix for the clsName of BINARY lines; send() appends the simple bean name, so
     * "WeatherParam" becomes this prefix followed by WeatherParam.
     */
    private static final String BEAN = "com.dalmedor.protocol.serversdk.bean.";
    /**
     * storeSchedule deletes this folder before copying the sample, so nothing the device held
     * earlier survives into a test.
     */
    private static final File INFO_DATA = new File("/data/dmb/infoData");
    /**
     * Resolved against the working directory once, when the class loads.
     */
    static final File SAMPLE = new File("src/test/resources/usb-stick/infoData").getAbsoluteFile();

    private ActivityController<MainActivity> program;
    private File served;
    private PlatformStandIn platform;

    /**
     * A stored schedule whose one page holds a weather window, a call-queue table and a pop-up
     * picture window (data source material 7), played from the start.
     */
    @Before
    public void playTheWindows() throws Exception {
        served = Files.createTempDirectory("platform").toFile();
        platform = new PlatformStandIn(served);
        platform.start(0, 0);
        // The tests never assume a fixed port; they read the bound one from
        // CommunicateApi.get().getPort().
        System.setProperty(CommunicateApi.PORT_PROPERTY, "0");
        // Registered before storeSchedule and the activity run, so their storage calls find the
        // provider under DataAccessKt.URI_STRING.
        Robolectric.setupContentProvider(StorageProvider.class, DataAccessKt.URI_STRING);
        // the device's free space
        ShadowStatFs.registerStats(BasicSetting.getCurrentStoragePath(BasicSetting.getCurrentStorageType()),
                8000000, 4000000, 4000000);

        // Weather window 1 at (0,0) is 600x300, call table 2 at (0,400) is 800x300, and pop-up
        // window 3 at (1000,0) is 400x200; the pop-up is bound to material 7, the materialNo that
        // the pop-up picture description later names.
        storeSchedule(window(1, 0, 0, 600, 300, weather()) + window(2, 0, 400, 800, 300, callTable())
                + window(3, 1000, 0, 400, 200, "<WinMaterialInfo><materialType>dynamic</materialType>"
                        + "<dynamicType>dynamicPic</dynamicType></WinMaterialInfo><DynamicPic></DynamicPic>"
                        + "<DataSource><materialNo>7</materialNo></DataSource>"));

        // setup() takes the activity through create, start and resume, so the program starts
        // playing from the stored schedule.
        program = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for play state 3 and the weather window's placeholder text, so every test starts
        // with all three windows laid out.
        ScheduleDownloadTest.waitFor(() -> ProgramApi.getPlayState() == 3 && texts().contains("No weather data"));
    }

    @After
    public void stop() throws IOException {
        program.pause().stop();
        CommunicateApi.get().quit();
        platform.stop();
        Launcher.deleteAll(served.toPath());
    }

    @Test
    public void weatherCommandReachesTheWeatherWindow() throws Exception {
        // The weather body goes in as a JSON string property; the test expects the temperature 23
        // to show as "23℃" and cityInfo.c3 to show as "Beijing".
        String weather = "{\"showapi_res_body\":{\"cityInfo\":{\"c3\":\"Beijing\"},\"now\":{\"weather\":\"Sunny\","
                + "\"temperature\":\"23\",\"wind_power\":\"3\",\"wind_direction\":\"N\",\"sd\":\"40%\","
                + "\"weather_code\":\"00\",\"aqiDetail\":{\"quality\":\"Good\"}}}}";
        JsonObject body = command(97);
        body.addProperty("city", "101010100");
        body.addProperty("weather", weather);

        // Binary replies report success as cmdStatus 0.
        assertTrue(send("WeatherParam", body).contains("\"cmdStatus\":0"));

        ScheduleDownloadTest.waitFor(() -> texts().contains("23℃"));
        assertTrue(texts().toString(), texts().contains("Beijing"));
    }

    @Test
    public void queueDataReachesTheCallTable() throws Exception {
        // One queue row with cells 1 and 2, which fill the call table's two columns under the
        // headers Number and Counter.
        String queue = "{\"isWhole\":true,\"queues\":[{\"queueData\":[{\"queueDataId\":1,\"queueDataValue\":\"A017\"},"
                + "{\"queueDataId\":2,\"queueDataValue\":\"Counter 3\"}]}]}";
        JsonObject body = command(102);
        body.addProperty("queueId", 1);
        // The type is sent as the enum's ordinal, not its name.
        body.addProperty("type", QueueInfoType.DATA_INFO_TYPE.ordinal());
        // Unlike the weather string, the queue data is added as a parsed JSON object.
        body.add("mEhomeQueueData", JsonParser.parseString(queue));

        assertTrue(send("ExternalDataParam", body).contains("\"cmdStatus\":0"));

        ScheduleDownloadTest.waitFor(() -> texts().contains("A017"));
        assertTrue(texts().toString(), texts().contains("Counter 3"));
        assertTrue(texts().toString(), texts().contains("Number"));
    }

    @Test
    public void generalDataPostedOverIsapiReachesTheCallTable() throws Exception {
        // An ISAPI line over EHOME rather than a BINARY bean; its data uses material number 2, the
        // same number the call-table window carries as its id.
        JsonObject line = new JsonObject();
        line.addProperty("type", "ISAPI");
        line.addProperty("protocol", "EHOME");
        line.addProperty("uri", CommonCmd.ISAPI_URI_CALL_NUMBER);
        line.addProperty("method", "POST");
        line.addProperty("format", "xml");
        line.addProperty("data", "<GeneralData><materialNo>2</materialNo><dataType>data</dataType><pageTime>10</pageTime>"
                + "<SendData><rowCount>1</rowCount><colCount>2</colCount><refreshType>all</refreshType><DataList>"
                + "<Data><id>1</id><value>B205</value></Data><Data><id>2</id><value>Counter 7</value></Data>"
                + "</DataList></SendData></GeneralData>");

        // The reply is JSON whose "response" field holds XML; here success is statusCode 1, not
        // cmdStatus 0.
        String reply = JsonParser.parseString(PlatformStandIn.send(CommunicateApi.get().getPort(), line.toString()))
                .getAsJsonObject().get("response").getAsString();
        assertTrue(reply, reply.contains("<statusCode>1</statusCode>"));

        ScheduleDownloadTest.waitFor(() -> texts().contains("B205"));
        assertTrue(texts().toString(), texts().contains("Counter 7"));
    }

    @Test
    public void popUpPictureIsDownloadedAndShown() throws Exception {
        // What the platform publishes as pop-up picture 12: the picture (file 5) and its description,
        // which names the data source material it is for.
        File pop = new File(served, "12");
        // The folder is named after popPicId 12 and holds file 5 and its description
        // material_5.xml.
        pop.mkdirs();
        byte[] picture = WindowsTest.png();
        Files.write(new File(pop, "5").toPath(), picture);
        Launcher.writeXml(new File(pop, "material_5.xml"), "<ThridPartyFile><materialNo>7</materialNo><fileType>picture</fileType>"
                + "<picFormat>png</picFormat><fileSize>" + picture.length + "</fileSize><cancelType>manual</cancelType>"
                + "<duration>0</duration></ThridPartyFile>");
        JsonObject body = command(103);
        body.addProperty("serverIP", "127.0.0.1");
        body.addProperty("serverPort", platform.getTcpPort());
        body.addProperty("popPicId", 12);

        assertTrue(send("PopPicParam", body).contains("\"cmdStatus\":0"));

        ScheduleDownloadTest.waitFor(() -> shownPicture() != null);
        // 64 by 32 are the sizes the test expects from WindowsTest.png().
        assertEquals(64, shownPicture().getWidth());
        assertEquals(32, shownPicture().getHeight());
        // the download ends (its threads write no more) before the next test clears the folders
        ScheduleDownloadTest.waitFor(() -> ScheduleDownLoadClient.getDownloadStatus() == UpdataType.UPDATE_IDLE.getValue());
    }

    /**
     * Stores the sample schedule as the normal program, in place of what the device held; its one
     * page holds the given windows, or the sample's picture window (material 101) when null.
     */
    public static ProgramParam storeSchedule(String windows) throws IOException {
        Launcher.deleteAll(INFO_DATA.toPath());
        ScheduleParam param = DeviceManager.getScheduleParam();
        ProgramParam normal = param.getNormalProgram();
        // The folder name is set before getPlayPath() is read.
        normal.setFolderName(ProgramParam.NORMAL_FOLDER_NAME_0);
        File folder = new File(normal.getPlayPath());
        Launcher.copy(SAMPLE.toPath(), folder.toPath());
        // With null, the sample's own page files stay as copied.
        if (windows != null) {
            Launcher.writeXml(new File(folder, "page_1_1.xml"), "<Page><id>1</id><PageBasicInfo><pageName>p1</pageName></PageBasicInfo>"
                    + "<WindowsList>" + windows + "</WindowsList></Page>");
        }
        normal.setBeginTime(System.currentTimeMillis());
        normal.setId("1");
        normal.setName("windows");
        // Writes the changed normal program back as the device's schedule.
        DeviceManager.setScheduleParam(param);
        return normal;
    }

    /**
     * The id doubles as the layer number; window(3, 1000, 0, 400, 200, c) gives positionX 1000,
     * positionY 0, width 400 and height 200.
     */
    public static String window(int id, int x, int y, int w, int h, String content) {
        return "<Windows><id>" + id + "</id><layerNo>" + id + "</layerNo><Position><positionX>" + x + "</positionX>"
                + "<positionY>" + y + "</positionY><width>" + w + "</width><height>" + h + "</height></Position>"
                + content + "</Windows>";
    }

    private static String weather() {
        StringBuilder items = new StringBuilder("<WinMaterialInfo><materialType>other</materialType><otherType>weather"
                + "</otherType></WinMaterialInfo><WeatherParam><WeatherIcon><enabled>false</enabled></WeatherIcon>");
        String[] names = {"Date", "Temperature", "WeatherContent", "City", "Humidity", "AirQuality", "UpdateTime", "Wind"};
        // The eight items are stacked 30 apart at y = i * 30, so Date sits at 0 and Wind at 210.
        for (int i = 0; i < names.length; i++) {
            // Only City gets a cityId, the same 101010100 the weather command sends as its city.
            items.append('<').append(names[i]).append("><enabled>true</enabled><fontSize>20</fontSize><Position>"
                    + "<positionX>0</positionX><positionY>").append(i * 30).append("</positionY><width>200</width>"
                    + "<height>30</height></Position>")
                    .append("City".equals(names[i]) ? "<cityId>101010100</cityId>" : "")
                    .append("</").append(names[i]).append('>');
        }
        return items.append("</WeatherParam>").toString();
    }

    /** Two columns (number, counter), a header and three lines. */
    private static String callTable() {
        return "<WinMaterialInfo><materialType>dynamic</materialType><dynamicType>call</dynamicType></WinMaterialInfo>"
                + "<Call><tableType>template2</tableType><tableRow>3</tableRow><tableColumn>2</tableColumn>"
                + "<tableDirection>horizontal</tableDirection><refreshDirection>downToup</refreshDirection>"
                + "<HeadDataList><HeadData><id>1</id><data>Number</data></HeadData><HeadData><id>2</id><data>Counter"
                + "</data></HeadData></HeadDataList></Call>";
    }

    /**
     * Every command built here has cmdType 1; only the cmdId differs (97, 102 or 103).
     */
    private static JsonObject command(int id) {
        JsonObject body = new JsonObject();
        body.addProperty("cmdId", id);
        body.addProperty("cmdType", 1);
        return body;
    }

    private String send(String bean, JsonObject body) throws IOException {
        return PlatformStandIn.send(CommunicateApi.get().getPort(),
                "{\"type\":\"BINARY\",\"clsName\":\"" + BEAN + bean + "\",\"body\":" + body + "}");
    }

    /**
     * Collects the texts afresh from the decor view on each call, so the waitFor polls see later
     * updates.
     */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        WindowsTest.collect(program.get().getWindow().getDecorView(), texts);
        return texts;
    }

    /** The picture the playing pop-up window shows (it hides until it has one). */
    private static Bitmap shownPicture() {
        // Reads the player control's private windows list through reflection and checks only the
        // first PopImageWindow it finds.
        for (BaseWindow window : ReflectionHelpers.<List<BaseWindow>>getField(ProgramApi.getPlayerControl(), "windows")) {
            if (window instanceof PopImageWindow) {
                ImageView view = ReflectionHelpers.getField(window, "imageView");
                // Returns null while the view is hidden or has no bitmap, so waitFor keeps
                // polling.
                return view.getVisibility() == View.VISIBLE && view.getDrawable() instanceof BitmapDrawable
                        ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
            }
        }
        // Also null when the playing page has no pop-up window.
        return null;
    }
}
