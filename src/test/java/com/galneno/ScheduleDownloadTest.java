package com.galneno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.data.util.ByteUtils;
import com.database.api.EhomePostScheduleApi;
import com.database.api.ScheduleQueryApi;
import com.database.api.StorageInfoApi;
import com.database.entity.ScheduleInfo;
import com.database.entity.StorageInfo;
import com.galneno.bean.EhomePostSchedule;
import com.galneno.http.HttpUtils;
import com.lanrivio.activity.Launcher;
import com.lanrivio.activity.MainActivity;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.http.download.DownloadCallback;
import com.lanrivio.http.download.DownloadRequest;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.util.StringCipher;
import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.storage.DataAccessKt;
import com.melrovo.storage.provider.StorageProvider;
import com.qualarex.communication.datacontroller.ScheduleDownloadManager;
import com.qualarex.devicesetting.settings.BasicSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import platform.PlatformStandIn;

/**
 * Schedules published through the platform stand-in: the program is started as the device starts
 * it, the command goes to its communication port, and the terminal downloads from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ScheduleDownloadTest {
    private static final File INFO_DATA = new File("/data/dmb/infoData");
    private File served;
    private PlatformStandIn platform;
    private int commPort;

    @Before
    public void startProgramAndPlatform() throws Exception {
        Launcher.deleteTree(INFO_DATA);
        served = Files.createTempDirectory("platform").toFile();
        platform = new PlatformStandIn(served);
        platform.start(0, 0);
        System.setProperty(CommunicateApi.PORT_PROPERTY, "0");
        Robolectric.setupContentProvider(StorageProvider.class, DataAccessKt.URI_STRING);
        Robolectric.buildActivity(MainActivity.class).setup();
        commPort = CommunicateApi.get().getPort();
        // lets the start finish what it posts (it opens the database again) before the tables are cleared
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);
        // the device's free space, as its file system reports it
        ShadowStatFs.registerStats(BasicSetting.getCurrentStoragePath(BasicSetting.getCurrentStorageType()),
                8000000, 4000000, 4000000);
        ScheduleQueryApi.getInstance().deleteAll(ScheduleInfo.class);
        StorageInfoApi.getInstance().deleteAll(StorageInfo.class);
        EhomePostScheduleApi.getInstance().deleteAll(EhomePostSchedule.class);
    }

    @After
    public void stopPlatform() {
        platform.stop();
        Launcher.deleteTree(served);
    }

    @Test
    public void command80DownloadsATwoMaterialScheduleAndPlaysIt() throws Exception {
        byte[] first = bytes(3000, 1);
        byte[] second = bytes(5000, 2);
        writeSchedule(served, 1, first, second);

        assertTrue(send(post80(1, 1)).contains("\"cmdStatus\":0"));

        waitFor(() -> "1".equals(playingSchedule()));
        File folder = normalFolder();
        assertArrayEquals(first, Files.readAllBytes(new File(folder, "101").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(folder, "102").toPath()));
    }

    @Test
    public void cancelledDownloadStopsAndThePreviousScheduleKeepsPlaying() throws Exception {
        writeSchedule(served, 1, bytes(3000, 1), bytes(3000, 2));
        send(post80(1, 1));
        waitFor(() -> "1".equals(playingSchedule()));

        File second = new File(served, "2");
        writeSchedule(second, 2, bytes(4 << 20, 3), bytes(1000, 4));
        platform.setChunkDelayMs(100);
        send(post80(2, 1));
        waitFor(() -> platform.getEvents().stream().anyMatch(e -> e.startsWith("material 201 from offset")));
        send(cancel80());

        waitFor(() -> platform.getEvents().stream().anyMatch(e -> e.startsWith("terminal status 4")));
        waitFor(() -> ScheduleDownLoadClient.getDownloadStatus() == 10);
        assertEquals("1", playingSchedule());
        assertFalse(ScheduleDownloadManager.getInstance().isDownloading());
    }

    @Test
    public void command512DownloadsThePublishXmlAndItsMaterialsOverHttp() throws Exception {
        byte[] first = bytes(2000, 5);
        byte[] second = bytes(2500, 6);
        writeSchedule(served, 3, first, second);
        writePrivateData(served, 301, 302);

        send(post512());

        waitFor(() -> "3".equals(playingSchedule()));
        File folder = normalFolder();
        assertArrayEquals(first, Files.readAllBytes(new File(folder, "301").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(folder, "302").toPath()));
        assertTrue(platform.getEvents().stream().anyMatch(e -> e.contains("downloadFile?id=301")));
    }

    @Test
    public void anInterruptedDownloadResumesWhereItStopped() throws Exception {
        byte[] big = bytes(3 << 20, 7);
        writeSchedule(served, 4, big, bytes(1000, 8));
        platform.setDropAfter(2 << 20);

        send(post80(4, 1));
        waitFor(() -> platform.getEvents().stream().anyMatch(e -> e.startsWith("dropped")));
        // the terminal gives up on a link that sends nothing for 60 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> ScheduleDownLoadClient.getDownloadStatus() == 10);
        send(post80(4, 1));

        waitFor(() -> "4".equals(playingSchedule()));
        long resumedAt = platform.getEvents().stream().filter(e -> e.startsWith("material 401 from offset"))
                .mapToLong(e -> Long.parseLong(e.split(" ")[4])).max().getAsLong();
        assertTrue("resumed at " + resumedAt, resumedAt >= 1 << 20);
        File folder = normalFolder();
        assertArrayEquals(big, Files.readAllBytes(new File(folder, "401").toPath()));
    }

    @Test
    public void aUrlMaterialTheServerDoesNotHaveFailsInsteadOfSavingTheErrorPage() throws Exception {
        File tmp = Files.createTempDirectory("url").toFile();
        CompletableFuture<String> outcome = new CompletableFuture<>();
        HttpUtils.getInstance().httpDownloadFile(new DownloadRequest("http://127.0.0.1:" + platform.getHttpPort()
                + "/missing.jpg", "download", null, null), tmp.getPath(), "7", new DownloadCallback() {
            @Override
            public void onSuccess(Object data, int type) {
                outcome.complete("saved " + data);
            }

            @Override
            public void onError(int errCode, String error) {
                outcome.complete("error");
            }

            @Override
            public void onProgress(int progress, long time) {
            }
        });

        assertEquals("error", outcome.get(30, TimeUnit.SECONDS));
        Launcher.deleteTree(tmp);
    }

    private static String playingSchedule() {
        ProgramParam param = ProgramApi.getProgramParam();
        return param == null ? null : param.getId();
    }

    private static File normalFolder() {
        return new File(DeviceManager.getScheduleParam().getNormalProgram().getPlayPath());
    }

    private String send(String line) throws IOException {
        return PlatformStandIn.send(commPort, line);
    }

    private String post80(int scheduleId, int seq) {
        return "{\"type\":\"BINARY\",\"seq\":1,\"clsName\":\"com.dalmedor.protocol.serversdk.bean.PostScheduleParam\","
                + "\"body\":{\"cmdId\":80,\"cmdType\":1,\"serverIP\":\"127.0.0.1\",\"serverPort\":" + platform.getTcpPort()
                + ",\"scheduleID\":" + scheduleId + ",\"scheduleSeq\":" + seq + "}}";
    }

    private String cancel80() {
        return "{\"type\":\"BINARY\",\"seq\":2,\"clsName\":\"com.dalmedor.protocol.serversdk.bean.PostScheduleParam\","
                + "\"body\":{\"cmdId\":80,\"cmdType\":2}}";
    }

    private String post512() {
        return "{\"type\":\"BINARY\",\"seq\":3,\"clsName\":\"com.dalmedor.protocol.serversdk.bean.PostPublishXmlParam\","
                + "\"body\":{\"cmdId\":512,\"cmdType\":1,\"serverIP\":\"127.0.0.1\",\"serverPort\":" + platform.getTcpPort()
                + ",\"terminalID\":1,\"xmlUniqueSeq\":1,\"storageId\":\"1\"}}";
    }

    /** Turns the main looper until the condition holds, for at most 60 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    /**
     * One program of one page whose window plays the materials in turn; material ids are
     * scheduleId*100+1, +2.
     */
    private static void writeSchedule(File dir, int scheduleId, byte[]... materials) throws IOException {
        dir.mkdirs();
        Launcher.writeXml(new File(dir, "schedule_" + scheduleId + ".xml"), "<PlaySchedule><id>" + scheduleId
                + "</id><scheduleName>s" + scheduleId + "</scheduleName><scheduleType>defaultSchedule</scheduleType>"
                + "<DefaultSchedule><programNo>" + scheduleId + "</programNo></DefaultSchedule></PlaySchedule>");
        Launcher.writeXml(new File(dir, "program_" + scheduleId + ".xml"), "<Program><id>" + scheduleId + "</id><programName>p"
                + "</programName><coordinateType>uniformCoordinate</coordinateType><Resolution><resolutionName>1920*1080"
                + "</resolutionName><imageWidth>1920</imageWidth><imageHeight>1080</imageHeight></Resolution><PageList>"
                + "<Page><id>1</id><playDurationMode>selfDefine</playDurationMode><playDuration>30</playDuration></Page>"
                + "</PageList></Program>");
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < materials.length; i++) {
            int id = scheduleId * 100 + i + 1;
            writeMaterial(dir, id, materials[i]);
            items.append("<PlayItem><id>").append(i + 1).append("</id><materialNo>").append(id)
                    .append("</materialNo><switchEffect>none</switchEffect><PlayDuration><durationType>selfDefine"
                            + "</durationType><duration>5</duration></PlayDuration></PlayItem>");
        }
        Launcher.writeXml(new File(dir, "page_" + scheduleId + "_1.xml"), "<Page><id>1</id><PageBasicInfo><pageName>p1</pageName>"
                + "</PageBasicInfo><WindowsList><Windows><id>1</id><layerNo>1</layerNo><Position><positionX>0</positionX>"
                + "<positionY>0</positionY><width>1920</width><height>1920</height></Position><WinMaterialInfo>"
                + "<materialType>static</materialType><staticMaterialType>picture</staticMaterialType></WinMaterialInfo>"
                + "<PlayItemList>" + items + "</PlayItemList></Windows></WindowsList></Page>");
    }

    /** A picture material: the file named by its id and its description, with the file's check. */
    public static void writeMaterial(File dir, int id, byte[] data) throws IOException {
        File file = new File(dir, String.valueOf(id));
        Files.write(file.toPath(), data);
        String check = "1&0&" + data.length + "&" + ByteUtils.getFileMd5(file);
        Launcher.writeXml(new File(dir, "material_" + id + ".xml"), "<Material><id>" + id + "</id><materialName>m" + id
                + "</materialName><materialType>static</materialType><seq>1</seq><uploadTime>1</uploadTime>"
                + "<materialEncrypt>" + StringCipher.encrypt(check) + "</materialEncrypt><StaticMaterial>"
                + "<staticMaterialType>picture</staticMaterialType><picFormat>png</picFormat><fileSize>"
                + data.length + "</fileSize></StaticMaterial></Material>");
    }

    /** The publish description of command 512: storage type 0 on the stand-in's HTTP port. */
    private void writePrivateData(File dir, int... materialIds) throws IOException {
        StringBuilder list = new StringBuilder();
        for (int id : materialIds) {
            list.append("<Material><materialId>").append(id).append("</materialId><url>")
                    .append(StringCipher.encode(String.valueOf(id))).append("</url><uuid>u").append(id)
                    .append("</uuid></Material>");
        }
        Launcher.writeXml(new File(dir, "PrivateData.xml"), "<PrivateData><CommandId>20002</CommandId><TaskId>t1</TaskId>"
                + "<StorageInfo><storageType>0</storageType><host>"
                + StringCipher.encrypt("http://127.0.0.1:" + platform.getHttpPort()) + "</host></StorageInfo>"
                + "<MaterialList>" + list + "</MaterialList></PrivateData>");
    }
}
