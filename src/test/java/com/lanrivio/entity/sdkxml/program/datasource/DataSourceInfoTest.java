/*
 * Saves a JSON string as a program's data source into a folder and reads it back with
 * DataSourceInfo.getInstance, expecting the same text.
 */
package com.lanrivio.entity.sdkxml.program.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The data-source JSON kept next to a program is read back as it was saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSourceInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedDataSourceIsReadBack() throws IOException {
        File dir = tmp.newFolder();
        // Before anything is saved, reading from the folder gives null.
        assertNull(DataSourceInfo.getInstance(dir.getPath()));

        // The content holds <, & and escaped double quotes, so the round trip also checks that
        // these characters come back unchanged.
        String json = "{\"UpdateDataSource\":{\"WindowList\":[{\"winId\":1,\"materialList\":"
                + "[{\"documentContent\":\"a < b & \\\"c\\\"\"}]}]}}";
        DataSourceInfo info = new DataSourceInfo();
        info.setmDataSource(json);
        info.save(dir.getPath());

        assertEquals(json, DataSourceInfo.getInstance(dir.getPath()).getmDataSource());
    }
}
