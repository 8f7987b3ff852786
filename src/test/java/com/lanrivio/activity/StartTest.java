/*
 * Drives the program's start in Robolectric as the device runs it: setUp points the program's
 * device folder, storage database, settings file and command port at a new folder through system
 * properties, and each test builds MainActivity with start() and then advances time with runFor,
 * which lets the program's own threads run for real time while the main looper is idled by the
 * same amount. The tests cover playing a stored schedule, the guide menu's dialogs and lock, the
 * licence screen, a USB import with video windows, taking the SD card out, the recovery broadcast
 * and repeated crashes. storeSchedule has to run before start() so that the program finds the
 * schedule at launch. tearDown stops the activity and the command API and clears every property a
 * test may set, so the next test starts from nothing.
 */
package com.lanrivio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrivio.Lisence.LisenceInfoActivity;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.device.entity.util.xml.XMLHandler;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.window.WindowsTest;
import com.lanrivio.window.media.MediaMetaData;
import com.lanrivio.window.media.MediaMetaParam;
import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.storage.provider.StorageProvider;
import com.qualarex.devicesdk.SDKApi;
import com.recovery.core.RecoveryActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start as the device runs it (DMBApplication from the manifest, MainActivity),
 * with the device's folders and settings under target/start-test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartTest {

    /**
     * The device password that two tests give the program through dmb.password before start(); the
     * lock test also types it into the lock dialog to unlock it.
     */
    private static final String PASSWORD = "Abc12345";
    // A new device folder for each test (the device stand-in keeps the state of the folder it is given).
    private final File device = new File("target/start-test/" + System.nanoTime()).getAbsoluteFile();
    /**
     * The sample schedule folder, copied either onto the stick folder or straight into the normal
     * program folder by storeSchedule.
     */
    private final File sample = new File("src/test/resources/usb-stick/infoData").getAbsoluteFile();
    /**
     * Kept so that tearDown can pause and stop the activity; the crash test replaces it with each
     * restarted page.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws IOException {
        // Removes the folders of every earlier test under target/start-test; deleteAll returns at
        // once when the folder does not exist yet.
        Launcher.deleteAll(device.getParentFile().toPath());
        // A password left over from an earlier test must not carry into this one; tests that need
        // a password set it themselves before start().
        System.clearProperty("dmb.password");
        System.setProperty("dmb.device.dir", device.getPath());
        System.setProperty("melrovo.storage.db", new File(device, "storage.db").getPath());
        System.setProperty("devsetting.file", new File(device, "devsetting.properties").getPath());
        // The command port is set to 0 rather than a fixed number, so tests in one run do not
        // depend on a particular port.
        System.setProperty("dmb.communicate.port", "0");
        // StatFs reports the host disk for the device's storage, with block counts capped at
        // Integer.MAX_VALUE by Launcher.blocks.
        File root = new File("/");
        ShadowStatFs.registerStats(root, Launcher.blocks(root.getTotalSpace()), Launcher.blocks(root.getFreeSpace()),
                Launcher.blocks(root.getUsableSpace()));
        Robolectric.setupContentProvider(StorageProvider.class, "com.melrovo.storage");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop();
        }
        // Stops the command API of this test's program, so the next test's program starts its own.
        CommunicateApi.get().quit();
        for (String key : new String[] {"dmb.device.dir", "melrovo.storage.db", "devsetting.file",
                "dmb.communicate.port", "dmb.password", "devsetting.screenLock"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void startShowsTheLayersAndPlaysTheStoredSchedule() throws IOException {
        // The record must exist before start(), because the program reads the stored schedule at
        // launch.
        storeSchedule();

        MainActivity main = start();
        runFor(5000);

        // 3 is the play state the SD card test also expects back once the card is returned.
        assertEquals(3, ProgramApi.getPlayState());
        assertEquals("1", ProgramApi.getProgramParam().getId());
        assertTrue("a window is on the first program layer", windowCount(main) > 0);
    }

    @Test
    public void deviceInfoShowsTheSerialAndVersion() {
        MainActivity main = start();
        runFor(500);
        // The menu items are shown before one is clicked; the assertions show that child 5 opens
        // the device info dialog.
        main.guideMenu.showMenuItems();

        main.guideMenu.getChildAt(5).performClick();
        runFor(200);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SDKApi.getApi().getSerialNumber(), text(dialog, R.id.tvSerial));
        assertEquals(DMBApplication.getVersion(), text(dialog, R.id.tvSoftVersion));
    }

    @Test
    public void wrongLockPasswordIsRefusedAndTheRightOneUnlocks() {
        // Both values have to be set before start() so that the program launches with the screen
        // lock on and this password.
        System.setProperty("dmb.password", PASSWORD);
        System.setProperty("devsetting.screenLock", "1");
        MainActivity main = start();
        runFor(500);
        main.guideMenu.showMenuItems();

        // Child 2 is the item that the lock stands before, since the settings dialog appears only
        // after unlocking.
        main.guideMenu.getChildAt(2).performClick();
        runFor(200);
        // The same lock dialog takes both attempts, so it is looked up once.
        Dialog locker = ShadowDialog.getLatestDialog();
        ((EditText) locker.findViewById(R.id.et_passwd)).setText("wrong123");
        locker.findViewById(R.id.confirm).performClick();
        // A whole second is allowed so that the toast for the refused password has been posted.
        runFor(1000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Wrong password"));
        assertTrue(!main.guideMenu.isUnlocked());

        ((EditText) locker.findViewById(R.id.et_passwd)).setText(PASSWORD);
        locker.findViewById(R.id.confirm).performClick();
        runFor(500);
        assertTrue(main.guideMenu.isUnlocked());
        // the settings the lock stood before are shown now
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rg_status_bar));
    }

    @Test
    public void licenceScreenListsTheLicencesWithTheirTexts() {
        MainActivity main = start();
        runFor(500);

        // The broadcast goes to the running MainActivity; the test reads which activity it asked
        // to start rather than starting the screen itself.
        main.sendBroadcast(new Intent("com.hikvision.OPEN_LISENCEINFO"));
        runFor(200);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LisenceInfoActivity.class.getName(), started.getComponent().getClassName());

        // Built with the started intent, so the screen sees whatever extras the program put in it.
        LisenceInfoActivity screen = Robolectric.buildActivity(LisenceInfoActivity.class, started).setup().get();
        ListView list = screen.findViewById(R.id.list_item);
        assertEquals(26, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("libwebp", ((TextView) row.findViewById(R.id.soft_name)).getText().toString());
        // Clicking the button changes the row's state, and the row is fetched from the adapter
        // again to see the text that is now shown.
        row.findViewById(R.id.lisence_button).performClick();
        row = list.getAdapter().getView(0, null, list);
        TextView licence = row.findViewById(R.id.lisence_text);
        assertEquals(View.VISIBLE, licence.getVisibility());
        assertTrue(licence.getText().toString().startsWith("Apache License 2.0"));
    }

    @Test
    public void usbStickScheduleIsImportedAndPlayed() throws Exception {
        System.setProperty("dmb.password", PASSWORD);
        MainActivity main = start();
        runFor(2000);
        // the SD card's own mount (as when it is put back) comes first and is no USB stick
        main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(device, "sdcard"))));
        runFor(1000);

        File usb = new File(device, "usb");
        File stick = new File(usb, "infoData");
        // The sample goes to usb/infoData, where the launcher's -Dusb option also puts a stick's
        // schedule.
        Launcher.copy(sample.toPath(), stick.toPath());
        // and a video window: two H.264 MP4s and an MPEG-2 file, with no media metadata on the stick
        String video = "<StaticMaterial><staticMaterialType>video</staticMaterialType></StaticMaterial>";
        WindowsTest.material(stick, "102", "hall.mp4", "static", video, WindowsTest.mp4(1280, 720, 1000));
        WindowsTest.material(stick, "103", "door.mp4", "static", video, WindowsTest.mp4(640, 360, 2000));
        WindowsTest.material(stick, "104", "old.mpg", "static", video, WindowsTest.mpeg2(720, 576));
        // Builds three play items: 102 and 103 play for the material's own time, and 104 uses a
        // self-defined duration of 1, which gives for example
        // <durationType>selfDefine</durationType><duration>1</duration>.
        StringBuilder items = new StringBuilder();
        for (String id : new String[]{"102", "103", "104"}) {
            items.append("<PlayItem><id>").append(id).append("</id><materialNo>").append(id).append("</materialNo>"
                    + "<PlayDuration><durationType>").append("104".equals(id) ? "selfDefine" : "materialTime")
                    .append("</durationType><duration>1</duration></PlayDuration></PlayItem>");
        }
        // The video window is added on layer 2 at 0,0 and 960x540 by putting it in front of the
        // closing WindowsList tag of the sample page.
        Path page = new File(stick, "page_1_1.xml").toPath();
        Files.write(page, new String(Files.readAllBytes(page), StandardCharsets.UTF_8).replace("</WindowsList>",
                "<Windows><id>2</id><layerNo>2</layerNo><Position><positionX>0</positionX><positionY>0</positionY>"
                + "<width>960</width><height>540</height></Position><WinMaterialInfo><materialType>static"
                + "</materialType><staticMaterialType>video</staticMaterialType></WinMaterialInfo><PlayItemList>"
                + items + "</PlayItemList></Windows></WindowsList>").getBytes(StandardCharsets.UTF_8));
        // Records every MediaPlayer the program creates, so the test can follow the first one
        // through the playlist.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // the program joins its 30 s page where the day's clock stands (the device's own clock): the
        // stick goes in with 15 s or more of the page left, so that one page plays through the checks
        long intoPage = System.currentTimeMillis() % 30_000;
        if (intoPage > 15_000) {
            runFor(30_000 - intoPage);
        }
        // The same mount broadcast that the launcher sends when infoData appears in its USB
        // folder.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        // Waits for at most 200 steps of 50 ms, that is 10 s, until the first player exists and is
        // playing.
        for (int i = 0; i < 200 && (players.isEmpty() || !players.get(0).isPlaying()); i++) {
            runFor(50);
        }

        ProgramParam normal = DeviceManager.getScheduleParam().getNormalProgram();
        // the import stored each video's size and codec, read from the file
        MediaMetaParam meta = XMLHandler.parseMediaMeta(normal.getPlayPath());
        assertEquals("1280x720 h264", size(meta.findById("102")));
        assertEquals("640x360 h264", size(meta.findById("103")));
        assertEquals("720x576 mpeg2video", size(meta.findById("104")));
        // the MP4s play for their length, the MPEG-2 file shows its tip for its second, and round again
        assertTrue("a video plays", !players.isEmpty() && players.get(0).isPlaying());
        MediaPlayer player = players.get(0);
        // Timeline: 102 lasts about 1 s, so 103 is playing at 1.5 s; 103 lasts about 2 s and is
        // followed by the MPEG-2 item's message; after its 1 s the list wraps round to 102.
        assertEquals("102", playing(player));
        runFor(1500);
        assertEquals("103", playing(player));
        runFor(2000);
        // Collects the texts of every view on the screen so that the unsupported-codec message can
        // be found wherever the window places it.
        List<String> texts = new ArrayList<>();
        WindowsTest.collect(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("old.mpg encoding ( mpeg2video ) is not supported"));
        runFor(1000);
        assertTrue(player.isPlaying());
        assertEquals("102", playing(player));

        assertEquals("1", normal.getId());
        // The import leaves schedule_1.xml in the normal program's play path.
        assertTrue(new File(normal.getPlayPath(), "schedule_1.xml").isFile());
        assertEquals(3, ProgramApi.getPlayState());
        assertTrue(windowCount(main) > 0);
    }

    @Test
    public void sdCardTakenOutStopsPlaybackAndPutBackPlaysAgain() throws IOException {
        storeSchedule();
        MainActivity main = start();
        runFor(5000);
        // Per windowCount's layout, child 0 of the root is the background picture, which stays
        // hidden while a schedule plays.
        View background = ((ViewGroup) main.guideMenu.getParent()).getChildAt(0);
        assertEquals(View.INVISIBLE, background.getVisibility());

        File sdcard = new File(device, "sdcard");
        File out = new File(device, "sdcard.out");
        assertTrue(out.createNewFile());
        main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(sdcard)));
        runFor(1000);
        assertNotEquals(3, ProgramApi.getPlayState());
        assertEquals(View.VISIBLE, background.getVisibility());

        // Deleting the marker puts the card back, and it has to be gone before the mount broadcast
        // is sent.
        assertTrue(out.delete());
        main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(sdcard)));
        runFor(5000);
        assertEquals(3, ProgramApi.getPlayState());
        assertEquals(View.INVISIBLE, background.getVisibility());
    }

    @Test
    public void recoveryBroadcastClearsTheStoredSchedule() throws IOException {
        storeSchedule();
        MainActivity main = start();
        runFor(3000);

        main.sendBroadcast(new Intent("com.hikvision.RECOVERY"));
        runFor(1500);

        // After the recovery broadcast the stored normal program has no id.
        assertNull(DeviceManager.getScheduleParam().getNormalProgram().getId());
    }

    @Test
    public void repeatedCrashesOpenTheRecoveryScreen() throws InterruptedException {
        start();
        runFor(500);
        // more crashes than DMBApplication's recovery allows (10 within 5 minutes); after each the
        // device closes the finished page and starts the one the recovery asks for
        // (a thread of an earlier test's program that crashes here counts too)
        Intent restart;
        // Each crash is an uncaught exception on a new thread. The loop stops when the restart
        // intent carries the recovery flag, or after 11 crashes, because ++crashes <= 10 fails on
        // the eleventh pass.
        int crashes = 0;
        do {
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            crash.start();
            crash.join();
            restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The finished page is closed before the page that the restart intent asks for is
            // built, as the device does.
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
        } while (!restart.getBooleanExtra("recovery_mode_dmb_active", false) && ++crashes <= 10);
        assertTrue(restart.getBooleanExtra("recovery_mode_dmb_active", false));
        runFor(1500);

        // the screen is reached as the device reaches it: through the manifest's entry
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        // Resolving the intent through the package manager checks that the manifest declares the
        // recovery screen, not only that the intent names it.
        ResolveInfo screen = controller.get().getPackageManager().resolveActivity(started, 0);
        assertEquals(RecoveryActivity.class.getName(), screen.activityInfo.name);
        Robolectric.buildActivity(RecoveryActivity.class, started).setup();
    }

    /** A schedule stored as an import leaves it: files in the normal folder, its record set. */
    private void storeSchedule() throws IOException {
        ScheduleParam param = DeviceManager.getScheduleParam();
        ProgramParam normal = param.getNormalProgram();
        // The folder name is set first, because getPlayPath depends on it and the files are copied
        // there.
        normal.setFolderName(ProgramParam.NORMAL_FOLDER_NAME_0);
        Launcher.copy(sample.toPath(), new File(normal.getPlayPath()).toPath());
        normal.setBeginTime(System.currentTimeMillis());
        normal.setId("1");
        normal.setName("usb demo");
        // Saves the changed record so that the program reads it at launch.
        DeviceManager.setScheduleParam(param);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Lets the program's threads and the main looper run for the given time. */
    private static void runFor(long ms) {
        // Advances in 50 ms steps, so a time that is not a multiple of 50 is rounded up; for
        // example, 12 345 ms runs 247 steps, which is 12 350 ms. The sleep gives real threads the
        // time, and idleFor moves the looper clock by the same amount.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of cutting the time short without
                // notice.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The views on the first program layer (BaseActivity's root: background picture, then the layers). */
    private static int windowCount(MainActivity main) {
        ViewGroup root = (ViewGroup) main.guideMenu.getParent();
        // Child 1 of the root is the first program layer; its children are the windows.
        return ((ViewGroup) root.getChildAt(1)).getChildCount();
    }

    /** The name of the file the player plays. */
    private static String playing(MediaPlayer player) {
        // The file path is read by reflection from the shadow's data source field, and only the
        // file name is kept, for example "hall.mp4".
        return new File(ReflectionHelpers.<String>getField(shadowOf(player).getDataSource(), "dataSource")).getName();
    }

    private static String size(MediaMetaData data) {
        // Gives, for example, "1280x720 h264".
        return data.getWidth() + "x" + data.getHeight() + " " + data.getCodecType();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }



}
