package com.lanrivio.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import com.hikvision.dmb.DeviceHost;
import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.storage.provider.StorageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the program as the device does, with Robolectric as the device: Android creates
 * DMBApplication from the manifest and launches MainActivity; the host's stand-ins (stubs/) stand
 * for the board, its services and the platform link. Runs for -Dseconds (default 30) with the
 * main looper turning, prints the program's log, the port on which platform commands are taken,
 * and writes a PNG of the screen every 5 s and at the end under target/screens/.
 * The device's folders are under target/device (sdcard, usb): a USB stick is inserted by putting
 * a schedule folder "infoData" into target/device/usb (or by -Dusb=&lt;folder holding infoData&gt;,
 * copied there at the start); the launcher then sends the mount broadcast as the device would,
 * and the unmount broadcast when the folder is taken away. The SD card (target/device/sdcard) is
 * taken out by putting a file "sdcard.out" into target/device and put back by deleting it; the
 * launcher sends the unmount and mount broadcasts for it the same way.
 * With -Dipc.camera.port=&lt;port&gt; it also starts the stand-in camera with face capture there.
 * Not a test: run it with {@code mvn -B -ntp test -Dtest=Launcher -Dseconds=60}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    private static final long STEP_MS = 50;
    private static final long SHOT_MS = 5000;

    @Test
    public void start() throws Exception {
        // The program logs through android.util.Log: what DMBApplication logged so far, then live.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("DIWEF".charAt(Math.max(0, Math.min(4, item.type - 3))) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        int seconds = Integer.getInteger("seconds", 30);
        File screens = new File("target/screens");
        screens.mkdirs();
        // The device's storage (StatFs) is the host's disk.
        File root = new File("/");
        ShadowStatFs.registerStats(root, blocks(root.getTotalSpace()), blocks(root.getFreeSpace()),
                blocks(root.getUsableSpace()));
        Robolectric.setupContentProvider(StorageProvider.class, "com.melrovo.storage");
        // The watchdog service, which the application starts and MainActivity binds.
        AppService service = Robolectric.buildService(AppService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AppService.class), service.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("platform commands: 127.0.0.1:" + CommunicateApi.get().getPort());
        if (System.getProperty("ipc.camera.port") != null) {
            // the stand-in camera with face capture (stubs/camera), for deployCfg to arm
            System.out.println("ipc camera: localhost:" + camera.IpcCamera.fromSettings().getPort());
        }

        File usb = new File(System.getProperty("dmb.usb.dir", "target/device/usb")).getAbsoluteFile();
        boolean usbMounted = false;
        boolean sdcardIn = DeviceHost.sdcardIn();
        File sdcard = DeviceHost.folder("sdcard");
        String stick = System.getProperty("usb");
        if (stick != null) {
            copy(new File(stick, "infoData").toPath(), new File(usb, "infoData").toPath());
        }
        long end = System.currentTimeMillis() + seconds * 1000L;
        long nextShot = 0;
        int shot = 0;
        // The device's clock keeps real time: the main looper moves on by the time that passed.
        long last = System.nanoTime();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(STEP_MS);
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            boolean inserted = new File(usb, "infoData").isDirectory();
            if (inserted != usbMounted) {
                usbMounted = inserted;
                mediaBroadcast(inserted, usb);
            }
            if (sdcard != null && DeviceHost.sdcardIn() != sdcardIn) {
                sdcardIn = !sdcardIn;
                mediaBroadcast(sdcardIn, sdcard);
            }
            if (System.currentTimeMillis() >= nextShot) {
                writeScreen(controller.get(), new File(screens, String.format("screen-%03d.png", shot++)));
                nextShot = System.currentTimeMillis() + SHOT_MS;
            }
        }
        writeScreen(controller.get(), new File(screens, "screen-last.png"));
        System.out.println("screens: " + screens.getAbsolutePath());
    }

    private static void mediaBroadcast(boolean mounted, File folder) {
        String action = mounted ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_UNMOUNTED;
        System.out.println("device: " + action + " " + folder);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromFile(folder)));
    }

    /** The host disk's size in StatFs blocks (also for the tests that start the program). */
    public static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }

    public static void deleteAll(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.sorted(java.util.Comparator.reverseOrder())::iterator) {
                Files.delete(file);
            }
        }
    }

    /** Deletes a folder and what it holds as far as it can (files still being written may stay). */
    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Writes an XML document: the declaration, then the given element. */
    public static void writeXml(File file, String xml) throws IOException {
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    public static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void writeScreen(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            decor.draw(new Canvas(bitmap));
        } catch (RuntimeException e) {
            // A whole-screen draw can meet a window in the middle of changing its picture (the
            // PDF window recycles its page before the next is set); that shot is skipped.
            System.out.println("screen: " + file + " skipped: " + e.getMessage());
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
