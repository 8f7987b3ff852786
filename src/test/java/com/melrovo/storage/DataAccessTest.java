/*
 * Checks the rules of the settings store through the DataAccess singleton, backed by the
 * StorageProvider that Robolectric registers under DataAccessKt.URI_STRING. A later put overwrites
 * an earlier one, and missing keys give the caller's default or null. Encrypted strings read back
 * in plain text only through getEncryptString. restoreData removes only the values put with the
 * restore flag. setUp points the database and the key file into the rule's temporary folder, then
 * registers the provider and calls init, in that order, before each test.
 */
package com.melrovo.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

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
 * The rules of the program's settings store (DataAccess over the storage app's provider).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataAccessTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The instance comes from Companion.getInstance and is shared by every test, so init runs
     * again in each setUp against that test's fresh provider.
     */
    private final DataAccess access = DataAccess.Companion.getInstance();

    /**
     * Serves only as the target type for getData on a key that was never put, where null is
     * expected.
     */
    public static class Param {
        String id;
    }

    @Before
    public void setUp() {
        // Both paths lie inside the per-test temporary folder, so each test starts with a store
        // and key file of its own.
        System.setProperty("melrovo.storage.db", new File(folder.getRoot(), "storage.db").getPath());
        System.setProperty("magic.secret.file", new File(folder.getRoot(), "magic.keys").getPath());
        Robolectric.setupContentProvider(StorageProvider.class, DataAccessKt.URI_STRING);
        access.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPutReplacesTheValueAndMissingKeysGiveTheDefault() {
        access.putInt("setting/int/status_bar_enable", 1);
        access.putInt("setting/int/status_bar_enable", 0);
        assertEquals(0, access.getInt("setting/int/status_bar_enable", 5));
        assertEquals(9, access.getInt("setting/int/none", 9));
        assertNull(access.getData("player/structure/none", Param.class));
        // A null key is not stored; the put returns the status -4202 instead.
        assertEquals(-4202, access.putInt(null, 1));
    }

    @Test
    public void encryptedStringsAreStoredEncryptedAndReadBack() {
        access.putString("service/string/password", "secret", true);
        // getString returns the stored form of an encrypted value, which differs from the plain
        // text; only getEncryptString decrypts it back to "secret".
        assertNotEquals("secret", access.getString("service/string/password", ""));
        assertEquals("secret", access.getEncryptString("service/string/password", ""));
    }

    @Test
    public void restoreDropsOnlyTheValuesMarkedForRestore() {
        access.putInt("setting/int/kept", 1);
        access.putInt("setting/int/restored", 2, true);
        access.putBoolean("setting/bool/restored", true, true);

        // The count covers only the two puts made with the restore flag; the unflagged int is left
        // as it is.
        assertEquals(2, access.restoreData());

        assertEquals(1, access.getInt("setting/int/kept", 0));
        assertEquals(0, access.getInt("setting/int/restored", 0));
        assertEquals(false, access.getBool("setting/bool/restored", false));
    }
}
