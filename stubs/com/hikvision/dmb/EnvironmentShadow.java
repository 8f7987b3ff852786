// Robolectric shadow of android.os.Environment for the board's SD card slot (set for every run in
// src/test/resources/robolectric.properties): the storage state of the SD folder that the board
// reports (InfoSystemApi.getSdPath) is the card's, mounted while the card is in and unmounted while
// it is out (DeviceHost.sdcardIn); other folders as Robolectric's ShadowEnvironment keeps them.
package com.hikvision.dmb;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Environment.class)
public class EnvironmentShadow extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState(File directory) {
        File sd = DeviceHost.folder("sdcard");
        if (sd != null && directory.getAbsoluteFile().toPath().startsWith(sd.getAbsoluteFile().toPath())) {
            return DeviceHost.sdcardIn() ? Environment.MEDIA_MOUNTED : Environment.MEDIA_UNMOUNTED;
        }
        return ShadowEnvironment.getExternalStorageState(directory);
    }
}
