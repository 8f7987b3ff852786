package com.melrovo.log;

import static org.junit.Assert.assertTrue;

import com.melrovo.log.common.entity.DLogInfo;
import com.melrovo.log.config.DConfig;
import com.melrovo.log.config.DLevel;
import com.melrovo.log.format.json.JsonFormat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The log file the program writes (set up at start by DMBApplication): when it is full it is
 * moved to a zipped backup, and no more backups are kept than the configured count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DFileOutputTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DFileOutput output(File folder) {
        DConfig config = new DConfig();
        config.format.format = new JsonFormat();
        config.fileConfig = new DConfig.FileConfig();
        config.fileConfig.asyncRecord = false;
        config.fileConfig.zipEnabled = true;
        config.fileConfig.defineName = "dmb";
        config.fileConfig.folderPath = folder.getPath();
        config.fileConfig.fileSize = 10;
        config.fileConfig.maxFileCount = 2;
        DFileOutput output = new DFileOutput();
        output.setDConfig(config);
        return output;
    }

    private static void log(DFileOutput output, String text) {
        output.w(new DLogInfo().setLevel(DLevel.I).setTag("test").setExternal(text));
    }

    @Test
    public void aFullLogKeepsTheConfiguredBackupsBesideOtherFiles() throws IOException {
        File folder = tmp.newFolder();
        File oldest = new File(folder, "20200101000000_dmb.log.zip");
        File older = new File(folder, "20200102000000_dmb.log.zip");
        assertTrue(oldest.createNewFile() && oldest.setLastModified(1000));
        assertTrue(older.createNewFile() && older.setLastModified(2000));
        assertTrue(new File(folder, "notes.txt").createNewFile());
        DFileOutput output = output(folder);

        log(output, "first record");
        log(output, "second record");

        // The oldest backup made room for the new one; the current log and other files stay.
        String[] names = folder.list();
        Arrays.sort(names);
        assertTrue(Arrays.toString(names), names.length == 4 && !oldest.exists() && older.exists());
        assertTrue(new File(folder, "dmb.log").isFile());
    }

    @Test
    public void aLogThatCannotBeZippedIsKept() throws IOException {
        File folder = tmp.newFolder();
        // The backups of the next seconds can't be written: a folder with content holds each name.
        long now = System.currentTimeMillis();
        for (int s = 0; s < 5; s++) {
            String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now + s * 1000L));
            assertTrue(new File(folder, name + "_dmb.log.zip/busy").mkdirs());
        }
        DFileOutput output = output(folder);

        log(output, "first record");
        log(output, "second record");

        String text = new String(Files.readAllBytes(new File(folder, "dmb.log").toPath()));
        assertTrue(text, text.contains("first record") && text.contains("second record"));
    }
}
