/*
 * Before each test, points the storage database and the magic.secret.file path at a temporary
 * folder, registers StorageProvider with Robolectric and initialises StorageApi. One test writes
 * schedule, server and status-bar settings, registers the provider again and reads everything
 * back. The other test reads with nothing stored and checks the defaults. The temporary folder is
 * new for each test, so each test starts with no stored data.
 */
package com.qualarex.storage;

import static org.junit.Assert.assertEquals;

import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.device.entity.ServerParam;
import com.melrovo.storage.DataAccessKt;
import com.melrovo.storage.provider.StorageProvider;

import java.io.File;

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
 * Settings and schedule parameters the program keeps in the storage app, across a restart of
 * that app's provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageApiTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // These paths are set before setupContentProvider creates the provider, so the provider's
        // files land in the temporary folder.
        System.setProperty("melrovo.storage.db", new File(folder.getRoot(), "storage.db").getPath());
        System.setProperty("magic.secret.file", new File(folder.getRoot(), "magic.keys").getPath());
        Robolectric.setupContentProvider(StorageProvider.class, DataAccessKt.URI_STRING);
        StorageApi.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsAndScheduleParametersComeBackAfterTheProviderIsReopened() {
        ScheduleParam schedule = new ScheduleParam();
        // The setters chain by returning the object, so one statement sets id, name and enable.
        schedule.getNormalProgram().setId("17").setName("lobby").setEnable(true);
        schedule.getDefaultProgram().setId("3").setEnable(false);
        schedule.setStoreType(1);
        StorageApi.setSchedulParam(schedule);
        ServerParam server = new ServerParam();
        server.setIpV4("127.0.0.1").setPort(7660).setDeviceName("hall");
        server.setIsupKey("key1");
        StorageApi.setServerParam(server);
        StorageApi.setStatusBarEnable(1);

        // Registering again builds a new provider instance on the same database file. The reads
        // below can then succeed only if the values were kept in that file, not in the first
        // instance.
        Robolectric.setupContentProvider(StorageProvider.class, DataAccessKt.URI_STRING);

        ScheduleParam back = StorageApi.getSchedulParam();
        assertEquals("17", back.getNormalProgram().getId());
        assertEquals("lobby", back.getNormalProgram().getName());
        assertEquals(true, back.getNormalProgram().isEnable());
        assertEquals("3", back.getDefaultProgram().getId());
        assertEquals(false, back.getDefaultProgram().isEnable());
        assertEquals(1, back.getStoreType());
        ServerParam serverBack = StorageApi.getServerParam();
        assertEquals("127.0.0.1", serverBack.getIpV4());
        assertEquals(7660, serverBack.getPort());
        assertEquals("hall", serverBack.getDeviceName());
        assertEquals("key1", serverBack.getIsupKey());
        assertEquals(1, StorageApi.getStatusBarEnable());
    }

    @Test
    public void nothingStoredGivesFreshDefaults() {
        ScheduleParam schedule = StorageApi.getSchedulParam();
        // With nothing stored, the getters still return objects filled with defaults rather than
        // null.
        assertEquals(1, schedule.getNormalProgram().getProgramType());
        assertEquals(0, StorageApi.getStatusBarEnable());
        assertEquals(null, StorageApi.getServerParam().getIpV4());
    }
}
