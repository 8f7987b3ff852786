/*
 * Writes dmbDebug.cfg into a temporary folder used as the USB stick and creates a UsbListener on
 * the application. It then broadcasts ACTION_MEDIA_MOUNTED with the folder's URI and idles the
 * main looper so the receiver runs. The file's first line is compared with the password set in
 * dmb.password, and the lines after it are the commands. Results are read from SDKApi's adb
 * status, the file system and Robolectric's latest toast.
 */
package com.util.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.qualarex.devicesdk.SDKApi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A USB stick with dmbDebug.cfg: its debug commands run on the device when the file holds the
 * device password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UsbListenerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File stick;

    @Before
    public void setUp() throws IOException {
        // The device folder is new for each test, and dmb.password sets the device password that
        // the file's first line must match.
        System.setProperty("dmb.device.dir", folder.newFolder("device").getPath());
        System.setProperty("dmb.password", "abc12345");
        stick = folder.newFolder("usb");
    }

    private void mount(String... lines) throws IOException {
        // Lines are joined with \n, so the first argument is the password line and each later one
        // is a command.
        Files.write(new File(stick, "dmbDebug.cfg").toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        new UsbListener(app);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(stick)));
        // Robolectric delivers the broadcast through the main looper, so the receiver only runs
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDebugFileRunsItsCommandsWithTheDevicePassword() throws IOException {
        File made = new File(folder.getRoot(), "made");
        mount("abc12345", "adb on 5555", "mkdir " + made.getPath());

        assertEquals(1, SDKApi.getApi().getAdbStatus());
        assertEquals(true, made.isDirectory());
        assertEquals("Debug commands done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordRunsNothing() throws IOException {
        // The commands match those of the passing test, so only the password differs.
        File made = new File(folder.getRoot(), "made");
        mount("wrong", "adb on", "mkdir " + made.getPath());

        assertEquals(0, SDKApi.getApi().getAdbStatus());
        assertEquals(false, made.exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
