/*
 * Checks the DeviceStatus that DeviceManager's DEVICE_STATUS listeners hear when
 * CommunicateService is initialised, with and without a dmb.password. setUp points the command
 * port, device folder and storage database at a temporary folder, registers the storage provider,
 * and adds a listener that records every status in heard. Each test initialises the service, idles
 * the main looper so that notifications posted there are delivered, and checks only the last
 * status heard. tearDown releases the listeners and stops the command API.
 */
package com.lanrivio.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrivio.device.entity.DeviceStatus;
import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.storage.DataAccessKt;
import com.melrovo.storage.provider.StorageProvider;
import com.qualarex.communication.CommunicateService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device status (activated, online) that DeviceManager's listeners hear when the platform
 * link comes up or goes down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceStatusTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<DeviceStatus> heard = new ArrayList<>();
    /**
     * Records each status in order of arrival; onRelease has nothing to clean up.
     */
    private final ParamListener<DeviceStatus> listener = new ParamListener<DeviceStatus>() {
        @Override
        public void onParamChanged(DeviceStatus status) {
            heard.add(status);
        }

        @Override
        public void onRelease() {
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 is used, as in the start tests, so the command port is not a fixed number.
        System.setProperty(CommunicateApi.PORT_PROPERTY, "0");
        System.setProperty("dmb.device.dir", folder.newFolder("device").getPath());
        System.setProperty("melrovo.storage.db", new File(folder.getRoot(), "storage.db").getPath());
        Robolectric.setupContentProvider(StorageProvider.class, DataAccessKt.URI_STRING);
        DeviceManager.addListener(DeviceManager.ParamType.DEVICE_STATUS, listener);
    }

    @After
    public void tearDown() {
        DeviceManager.releaseListeners();
        CommunicateApi.get().quit();
    }

    @Test
    public void listenersHearTheLinkComeUpOnAnActivatedDevice() {
        // With a password set, the device is reported both activated and online.
        System.setProperty("dmb.password", "abc12345");
        CommunicateService.getInstance().init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last status counts, because statuses heard earlier during init may precede the
        // link coming up.
        DeviceStatus last = heard.get(heard.size() - 1);
        assertEquals(true, last.isActivity());
        assertEquals(true, last.isOnLine());
    }

    @Test
    public void aDeviceNotActivatedIsReportedOffline() {
        // Without a password, both flags are expected to be false.
        System.clearProperty("dmb.password");
        CommunicateService.getInstance().init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        DeviceStatus last = heard.get(heard.size() - 1);
        assertEquals(false, last.isActivity());
        assertEquals(false, last.isOnLine());
    }
}
