package com.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.database.dao.DaoMaster;
import com.database.dao.DaoSession;
import com.database.dao.ScheduleInfoDao;
import com.database.entity.ScheduleInfo;
import com.database.entity.StorageInfo;
import com.database.entity.playduration.MaterialPlayDuration;
import com.database.entity.playduration.ProgramPlayDuration;
import com.database.entity.playduration.WindowPlayDuration;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The player's database: the download-resume rows and the play durations are still there after
 * the DAO layer is closed and opened again, and a schema upgrade keeps the stored rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseRestartTest {
    private static final String NAME = "restart_test.db";
    private Application app;
    private DBSQLiteOpenHelper helper;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.deleteDatabase(NAME);
    }

    @After
    public void tearDown() {
        if (helper != null) {
            helper.close();
        }
        app.deleteDatabase(NAME);
    }

    private DaoSession open() {
        helper = new DBSQLiteOpenHelper(app, NAME, null);
        return new DaoMaster(helper.getWritableDb()).newSession();
    }

    @Test
    public void resumeRowsAndPlayDurationsSurviveARestart() {
        DaoSession session = open();
        session.insert(new ScheduleInfo(0, 7, "lobby", 3L, 5000L, 2, false, true, "127.0.0.1", 8001, 1));
        session.insert(new ScheduleInfo(1, 8, null, 4L, 10L, 0, true, false, null, 0, 4));
        session.insert(new StorageInfo(1, 3, "0", 1, "normal"));
        session.insertOrReplace(new MaterialPlayDuration(101, 101, 30, 2, 0L, 0L));
        session.insertOrReplace(new MaterialPlayDuration(101, 101, 45, 3, 0L, 0L));
        session.insert(new ProgramPlayDuration(5, 5, 60, 1, -123456, 0));
        session.insert(new WindowPlayDuration(9, 9, 12, 1, 2));
        helper.close();

        session = open();
        List<ScheduleInfo> rows = session.getScheduleInfoDao().queryBuilder()
                .where(ScheduleInfoDao.Properties.Schedule_id.eq(7),
                        ScheduleInfoDao.Properties.Schedule_seq.eq(3L))
                .list();
        assertEquals(1, rows.size());
        ScheduleInfo info = rows.get(0);
        assertEquals("lobby", info.getSchedule_name());
        assertEquals(5000L, info.getTotalLen());
        assertFalse(info.getIsDownLoadCompleted());
        assertTrue(info.getCancelPublish());
        assertEquals("127.0.0.1", info.getSeverIp());
        assertEquals(8001, info.getSeverPort());
        assertEquals(1, info.getUpdateType());
        ScheduleInfo other = session.getScheduleInfoDao().load(1L);
        assertNull(other.getSeverIp());
        assertTrue(other.getIsDownLoadCompleted());

        StorageInfo storage = session.getStorageInfoDao().load(1L);
        assertEquals(3, storage.getStorageType());
        assertEquals("0", storage.getFolderName());

        MaterialPlayDuration material = session.getMaterialPlayDurationDao().load(101L);
        assertEquals(45, material.getPlayDuration());
        assertEquals(3, material.getPlayCount());
        assertEquals(1, session.getMaterialPlayDurationDao().count());

        ProgramPlayDuration program = session.getProgramPlayDurationDao().load(5L);
        assertEquals(60, program.getPlayDuration());
        assertEquals(-123456, program.getStartTime());
        assertEquals(12, session.getWindowPlayDurationDao().load(9L).getWinTime());
    }

    @Test
    public void upgradeFromTheOlderSchemaKeepsTheRows() {
        File file = app.getDatabasePath(NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE \"STORAGE_INFO\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,"
                + "\"STORAGE_TYPE\" INTEGER NOT NULL ,\"FOLDER_NAME\" TEXT,\"UPDATE_TYPE\" INTEGER NOT NULL)");
        ContentValues values = new ContentValues();
        values.put("_id", 4);
        values.put("STORAGE_TYPE", 1);
        values.put("FOLDER_NAME", "5");
        values.put("UPDATE_TYPE", 4);
        old.insert("STORAGE_INFO", null, values);
        // an older play-duration table, before the start and stop times
        old.execSQL("CREATE TABLE \"MATERIAL_PLAY_DURATION\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,"
                + "\"MATERIAL_ID\" INTEGER NOT NULL ,\"PLAY_DURATION\" INTEGER NOT NULL ,\"PLAY_COUNT\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO MATERIAL_PLAY_DURATION VALUES (101, 101, 45, 3)");
        old.setVersion(3);
        old.close();

        DaoSession session = open();
        StorageInfo row = session.getStorageInfoDao().load(4L);
        assertEquals("5", row.getFolderName());
        assertEquals(4, row.getUpdateType());
        assertNull(row.getUpdateTypeName());
        MaterialPlayDuration material = session.getMaterialPlayDurationDao().load(101L);
        assertEquals(45, material.getPlayDuration());
        assertEquals(3, material.getPlayCount());
        assertEquals(0L, material.getStopTime());
        session.insert(new ProgramPlayDuration(2, 2, 0, 0, 0, 0));
        assertEquals(1, session.getProgramPlayDurationDao().count());
    }
}
