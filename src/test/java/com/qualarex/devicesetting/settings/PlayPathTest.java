/*
 * Checks how BasicSetting and StoragePath choose the play folder from SD card and USB folders
 * named by system properties, with Robolectric's ShadowStatFs faking the SD card's space. The
 * single test changes the properties or the registered stats step by step and reads the path
 * again, so the order of its steps matters.
 */
package com.qualarex.devicesetting.settings;

import static org.junit.Assert.assertEquals;

import com.lanrivio.activity.StoragePath;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Where programs are played from: the SD card while one with free space is in, else the
 * device's data folder; a USB stick's folder for a USB schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPathTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreTheDeviceFolders() {
        // Cleared after each test so that later tests get the default device folders.
        System.clearProperty("dmb.sdcard.dir");
        System.clearProperty("dmb.usb.dir");
    }

    @Test
    public void thePlayPathFollowsTheStorageMedium() throws Exception {
        File sd = folder.newFolder("sdcard");
        File usb = folder.newFolder("usb");
        System.setProperty("dmb.sdcard.dir", sd.getPath());
        System.setProperty("dmb.usb.dir", usb.getPath());
        // The arguments are total, free and available blocks; 500 free blocks make the SD card
        // count as having space.
        ShadowStatFs.registerStats(sd, 1000, 500, 500);

        assertEquals(1, BasicSetting.getCurrentStorageType());
        assertEquals(new File(sd, "dmb/infoData").getPath(), BasicSetting.getPlayPath());
        assertEquals(true, new File(sd, "dmb/infoData").isDirectory());
        assertEquals(new File(usb, "dmb/infoData").getPath(), StoragePath.getInstance().getPlayPath(4));

        // With zero free blocks, the SD card no longer counts and the data folder is used.
        ShadowStatFs.registerStats(sd, 1000, 0, 0);
        assertEquals(3, BasicSetting.getCurrentStorageType());
        assertEquals("/data/dmb/infoData", BasicSetting.getPlayPath());

        System.setProperty("dmb.sdcard.dir", "");
        System.setProperty("dmb.usb.dir", "");
        assertEquals(3, BasicSetting.getCurrentStorageType());
        assertEquals("/data/dmb/infoData", StoragePath.getInstance().getPlayPath(4));
    }
}
