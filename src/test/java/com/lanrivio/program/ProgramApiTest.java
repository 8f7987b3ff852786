/*
 * Builds a screen of three stacked FrameLayouts, registers them in WindowRegistry as the program,
 * insert and text layers, and drives ProgramApi against play folders written by hand. Each test
 * writes schedule, program, page and material files into a ProgramParam's play folder and starts
 * playing through ProgramApi. It then advances the main looper with idle and counts the child
 * views each layer holds. Timed cases set begin and end times a few seconds around now and idle
 * past the end to see the views go away. Folders made through param are deleted in tearDown after
 * ProgramApi is released.
 */
package com.lanrivio.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.util.Base64;
import android.widget.FrameLayout;

import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.Launcher;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.InsertMessage;
import com.lanrivio.entity.sdkxml.program.Position;
import com.lanrivio.util.TimeUtil2;
import com.lanrivio.window.view.BackgroundLayout;
import com.lanrivio.window.view.PlainLayout;
import com.lanrivio.window.view.SurfaceLayout;
import com.lanrivio.window.view.WindowRegistry;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;
import com.qualarex.communication.ehome.bean.InsertTextInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Programs stored in their play folders, played through ProgramApi, the real controllers,
 * PageController and WindowFactory onto the three layers the main screen registers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramApiTest {
    /**
     * Layer 1 in the registry, where program windows land.
     */
    private FrameLayout programLayer;
    /**
     * Layer 2 in the registry, where insert materials land.
     */
    private FrameLayout insertLayer;
    /**
     * Layer 3 in the registry, where insert messages land.
     */
    private FrameLayout textLayer;
    /**
     * Children the insert layer already holds after registration; insert checks count relative to
     * this.
     */
    private int insertLayerBase;
    /**
     * Play folders made by param, deleted in tearDown.
     */
    private final List<File> folders = new ArrayList<>();

    @Before
    public void setUp() {
        // A started activity gives the layers a real window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        programLayer = new FrameLayout(activity);
        insertLayer = new FrameLayout(activity);
        textLayer = new FrameLayout(activity);
        // Added in this order, so the text layer lies above the insert layer, which lies above the
        // program layer.
        root.addView(programLayer);
        root.addView(insertLayer);
        root.addView(textLayer);
        activity.setContentView(root);
        // The ids 1, 2 and 3 decide which layer ProgramApi draws program, insert and text views
        // into.
        WindowRegistry.putWindow(1, new BackgroundLayout(programLayer));
        WindowRegistry.putWindow(2, new SurfaceLayout(insertLayer));
        WindowRegistry.putWindow(3, new PlainLayout(textLayer));
        // Read after the SurfaceLayout is attached, since the insert layer may already hold views
        // of its own.
        insertLayerBase = insertLayer.getChildCount();
        // Preferences are set up before ProgramApi.init, which comes last.
        DmbPreferences.init(DMBApplication.getContext());
        ProgramApi.init();
    }

    @After
    public void tearDown() {
        // Release comes first, then 2 s of idle so work it posted to the main looper runs before
        // the registry is destroyed.
        ProgramApi.release();
        idle(Duration.ofSeconds(2));
        WindowRegistry.destroy();
        for (File f : folders) {
            Launcher.deleteTree(f);
        }
    }

    @Test
    public void storedDefaultSchedulePlaysItsWindowsOnTheProgramLayer() throws Exception {
        // Folder 4 with type 6 is the default-program slot these tests use, with one picture
        // window.
        PlayInfo info = new PlayInfo(param("4", 6));
        writeSchedule(info.getFolderPath(), 1);

        assertTrue(ProgramApi.playDefault(info));
        idle(Duration.ofSeconds(1));

        // One picture window gives one child on the program layer, and the insert layer keeps only
        // what it had.
        assertEquals(1, programLayer.getChildCount());
        assertEquals(insertLayerBase, insertLayer.getChildCount());
    }

    @Test
    public void defaultYieldsToNormalScheduleAndComesBackWithThePlayState() throws Exception {
        PlayInfo defaultInfo = new PlayInfo(param("4", 6));
        writeSchedule(defaultInfo.getFolderPath(), 1);
        // Folder 0 with type 1 holds a normal program with two windows, so the window count shows
        // which program plays.
        PlayInfo normalInfo = new PlayInfo(param("0", 1));
        writeSchedule(normalInfo.getFolderPath(), 2);

        ProgramApi.playDefault(defaultInfo);
        idle(Duration.ofSeconds(1));
        assertEquals(1, programLayer.getChildCount());
        // Play state is 4 while the default program plays.
        assertEquals(4, ProgramApi.getPlayState());

        assertTrue(ProgramApi.tryPlay(normalInfo));
        idle(Duration.ofSeconds(1));
        // The normal program's two windows replace the default's one, and the state turns 3.
        assertEquals(2, programLayer.getChildCount());
        assertEquals(3, ProgramApi.getPlayState());

        // Stopping the normal program brings the default back, with one window and state 4 again.
        ProgramApi.stopProgram();
        idle(Duration.ofSeconds(1));
        assertEquals(1, programLayer.getChildCount());
        assertEquals(4, ProgramApi.getPlayState());
    }

    @Test
    public void insertMaterialPlaysOnTheInsertLayerUntilItsEndTime() throws Exception {
        long now = System.currentTimeMillis();
        ProgramParam p = param("3", 4);
        // The insert began 2 s ago and ends 5 s from now, written in TimeUtil2's date-time format.
        p.setBeginTime(now - 2000);
        p.setEndTime(TimeUtil2.formatDateTime(now + 5000));
        PlayInfo info = new PlayInfo(p);
        File folder = new File(info.getFolderPath());
        writeMaterial(folder, "101");
        InsertTextInfo material = new InsertTextInfo();
        material.setmTextId("101");
        // With byEndTime the test expects the insert to stop at the end time set above.
        material.setPlayMode("byEndTime");
        Position position = new Position();
        position.setWidth(200).setHeight(100);
        // Saved into the play folder that playInsertProgram is given, next to the material file.
        new EhomeInsertInfo().setInsertType("material").setInsertMaterial(material)
                .setPosition(position).save(folder.getPath());

        ProgramApi.playInsertProgram(info);
        idle(Duration.ofSeconds(1));
        // The insert adds one view to the insert layer and none to the program layer; storage
        // state is 3 while it plays.
        assertEquals(insertLayerBase + 1, insertLayer.getChildCount());
        assertEquals(0, programLayer.getChildCount());
        assertEquals(3, ProgramApi.getPlayStateForStorage());

        // Six more seconds take the looper 7 s past the start, beyond the 5 s end, so the view is
        // gone and the storage state is 1.
        idle(Duration.ofSeconds(6));
        assertEquals(insertLayerBase, insertLayer.getChildCount());
        assertEquals(1, ProgramApi.getPlayStateForStorage());
    }

    @Test
    public void insertMessageShowsOnTheTextLayerUntilItsEndTime() {
        // The message runs from 1 s ago to 5 s on.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.SECOND, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.SECOND, 5);
        InsertCharacter character = new InsertCharacter();
        character.addMessage(new InsertMessage().setId("1").setContent("hello")
                .setBeginTime(begin).setEndTime(end));

        ProgramApi.playInsert(character);
        idle(Duration.ofSeconds(1));
        assertEquals(1, textLayer.getChildCount());
        assertEquals(0, programLayer.getChildCount());

        // Seven seconds after the start, past its end, the message view is removed.
        idle(Duration.ofSeconds(6));
        assertEquals(0, textLayer.getChildCount());
    }

    @Test
    public void tappingALinkButtonSwitchesToThePageInItsHyperlinkBtn() throws Exception {
        PlayInfo info = new PlayInfo(param("4", 6));
        File folder = new File(info.getFolderPath());
        // A schedule with two picture windows on page 1 is written first, as the source for page
        // 2.
        writeSchedule(folder.getPath(), 2);
        // Read before page_1_1.xml is overwritten below; its copy with id 2 becomes page 2.
        String pictures = new String(Files.readAllBytes(new File(folder, "page_1_1.xml").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(folder, "page_1_2.xml").toPath(),
                pictures.replace("<Page><id>1</id>", "<Page><id>2</id>").getBytes(StandardCharsets.UTF_8));
        // The material XML is kept to embed inside the button's HyperlinkBtn element.
        String material = new String(Files.readAllBytes(new File(folder, "material_101.xml").toPath()),
                StandardCharsets.UTF_8);
        // The program is rewritten with two pages of 30 s each.
        Launcher.writeXml(new File(folder, "program_1.xml"), "<Program><id>1</id><programName>p</programName>"
                + "<coordinateType>uniformCoordinate</coordinateType><Resolution>"
                + "<resolutionName>1920*1080</resolutionName><imageWidth>1920</imageWidth>"
                + "<imageHeight>1080</imageHeight></Resolution><PageList><Page><id>1</id>"
                + "<playDurationMode>selfDefine</playDurationMode><playDuration>30</playDuration></Page>"
                + "<Page><id>2</id><playDurationMode>selfDefine</playDurationMode><playDuration>30</playDuration>"
                + "</Page></PageList></Program>");
        // Page 1 now holds one hyperlink button of 400 by 200 that targets page 2, with material
        // 101 as its back picture.
        Launcher.writeXml(new File(folder, "page_1_1.xml"), "<Page><id>1</id><PageBasicInfo><pageName>p1</pageName>"
                + "</PageBasicInfo><WindowsList><Windows><id>1</id><layerNo>1</layerNo><Position><positionX>0"
                + "</positionX><positionY>0</positionY><width>400</width><height>200</height></Position>"
                + "<WinMaterialInfo><materialType>other</materialType><otherType>hyperlinkBtn</otherType>"
                + "</WinMaterialInfo><HyperlinkBtn><backPicId>101</backPicId><hyperlinkType>page</hyperlinkType>"
                + "<pageId>2</pageId>" + material.substring(material.indexOf("<Material>"))
                + "</HyperlinkBtn></Windows></WindowsList></Page>");

        ProgramApi.playDefault(info);
        idle(Duration.ofSeconds(1));
        assertEquals(1, programLayer.getChildCount());
        // The program layer's only child is the button.
        Button button = (Button) programLayer.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and then an up at (10, 10), 50 ms apart and inside the button, make a tap.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(Duration.ofSeconds(1));

        // After the tap, page 2's two picture windows replace the button.
        assertEquals("page 2's two pictures play", 2, programLayer.getChildCount());
    }

    private static void idle(Duration d) {
        // Runs the main looper's tasks that fall due within the given span of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private ProgramParam param(String folderName, int type) {
        // Folder name and program type select the play path; the pairs used here are 4 and 6 for
        // default, 0 and 1 for normal, 3 and 4 for insert.
        ProgramParam p = new ProgramParam();
        p.setFolderName(folderName);
        p.setProgramType(type);
        p.setEnable(true);
        File folder = new File(p.getPlayPath());
        // The folder is deleted and made again so no files from earlier runs remain, and it is
        // recorded for tearDown.
        Launcher.deleteTree(folder);
        folder.mkdirs();
        folders.add(folder);
        return p;
    }

    /**
     * A schedule of one program whose page holds the given number of picture windows.
     */
    private static void writeSchedule(String folderPath, int windows) throws Exception {
        File folder = new File(folderPath);
        // A default schedule that plays program 1.
        Launcher.writeXml(new File(folder, "schedule_1.xml"), "<PlaySchedule><id>1</id><scheduleName>s</scheduleName>"
                + "<scheduleType>defaultSchedule</scheduleType>"
                + "<DefaultSchedule><programNo>1</programNo></DefaultSchedule></PlaySchedule>");
        // Program 1 has one page of 30 s in uniformCoordinate on a 1920 by 1080 resolution.
        Launcher.writeXml(new File(folder, "program_1.xml"), "<Program><id>1</id><programName>p</programName>"
                + "<coordinateType>uniformCoordinate</coordinateType><Resolution>"
                + "<resolutionName>1920*1080</resolutionName><imageWidth>1920</imageWidth>"
                + "<imageHeight>1080</imageHeight></Resolution><PageList><Page><id>1</id>"
                + "<playDurationMode>selfDefine</playDurationMode><playDuration>30</playDuration>"
                + "</Page></PageList></Program>");
        StringBuilder page = new StringBuilder("<Page><id>1</id><PageBasicInfo><pageName>p1</pageName>"
                + "<BackgroundColor><RGB>0</RGB></BackgroundColor></PageBasicInfo><WindowsList>");
        for (int i = 1; i <= windows; i++) {
            // Window i sits on layer i at the origin, 960 by 960, and plays material 101 for 30 s.
            page.append("<Windows><id>").append(i).append("</id><layerNo>").append(i)
                    .append("</layerNo><Position><positionX>0</positionX><positionY>0</positionY>"
                            + "<width>960</width><height>960</height></Position><WinMaterialInfo>"
                            + "<materialType>static</materialType><staticMaterialType>picture"
                            + "</staticMaterialType></WinMaterialInfo><PlayItemList><PlayItem><id>1</id>"
                            + "<materialNo>101</materialNo><switchEffect>none</switchEffect><PlayDuration>"
                            + "<durationType>selfDefine</durationType><duration>30</duration>"
                            + "</PlayDuration></PlayItem></PlayItemList></Windows>");
        }
        page.append("</WindowsList></Page>");
        Launcher.writeXml(new File(folder, "page_1_1.xml"), page.toString());
        // Every window shares the one picture material 101.
        writeMaterial(folder, "101");
    }

    private static void writeMaterial(File folder, String id) throws Exception {
        // A 64 by 36 solid red bitmap, encoded as PNG, is the picture file.
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        // The file is named by the bare id, which is where a play item's file path points.
        try (FileOutputStream out = new FileOutputStream(new File(folder, id))) {
            out.write(bytes);
        }
        // The MD5 of the PNG bytes as 32 lowercase hex digits; %032x restores the leading zeros
        // that BigInteger drops.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        // materialEncrypt is the Base64, without line breaks, of 1&0&, the byte length, an
        // ampersand and the MD5.
        String encrypt = Base64.encodeToString(("1&0&" + bytes.length + "&" + md5)
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // fileSize repeats the same byte length.
        Launcher.writeXml(new File(folder, "material_" + id + ".xml"), "<Material><id>" + id + "</id>"
                + "<materialName>red.png</materialName><materialType>static</materialType><seq>1</seq>"
                + "<materialEncrypt>" + encrypt + "</materialEncrypt><StaticMaterial>"
                + "<staticMaterialType>picture</staticMaterialType><picFormat>png</picFormat>"
                + "<fileSize>" + bytes.length + "</fileSize></StaticMaterial></Material>");
    }
}
