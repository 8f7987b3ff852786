package com.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.database.api.MaterialDurationApi;
import com.database.api.ProgramDurationApi;
import com.database.api.ScheduleQueryApi;
import com.database.api.StorageInfoApi;
import com.database.dao.ScheduleInfoDao;
import com.database.entity.ScheduleInfo;
import com.database.entity.StorageInfo;
import com.database.entity.playduration.MaterialPlayDuration;
import com.database.entity.playduration.PlayDurationManager;
import com.database.entity.playduration.ProgramPlayDuration;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Program;
import com.qualarex.communication.cmddata.PlayDurationReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player's stored data through its Api classes, as the program opens them at start: the
 * download-resume rows and the play durations are there again after the DAO layer is closed and
 * reopened, and a factory reset empties the tables it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    @After
    public void clear() {
        ScheduleQueryApi.getInstance().deleteAll(ScheduleInfo.class);
        ScheduleQueryApi.getInstance().deleteAll(StorageInfo.class);
        ScheduleQueryApi.getInstance().deleteAll(MaterialPlayDuration.class);
        ScheduleQueryApi.getInstance().deleteAll(ProgramPlayDuration.class);
    }

    private static List<ScheduleInfo> resumeRows(int id, long seq) {
        return DaoManager.getInstance().getDaoSession().getScheduleInfoDao().queryBuilder()
                .where(ScheduleInfoDao.Properties.Schedule_id.eq(id),
                        ScheduleInfoDao.Properties.Schedule_seq.eq(seq))
                .list();
    }

    @Test
    public void resumeRowsSurviveARestartAndAResetClearsThem() {
        ScheduleInfo info = new ScheduleInfo();
        info.setSchedule_id(7);
        info.setSchedule_seq(3);
        info.setSeverIp("127.0.0.1");
        info.setSeverPort(8001);
        info.setTotalLen(5000);
        assertTrue(ScheduleQueryApi.getInstance().insertObject(info));
        StorageInfo storage = new StorageInfo();
        storage.setId(1);
        storage.setStorageType(3);
        storage.setFolderName("0");
        storage.setUpdateType(1);
        assertTrue(StorageInfoApi.getInstance().insertObject(storage));
        ScheduleQueryApi.getInstance().closeDataBase();

        List<ScheduleInfo> rows = resumeRows(7, 3);
        assertEquals(1, rows.size());
        assertEquals(5000, rows.get(0).getTotalLen());
        assertEquals("127.0.0.1", rows.get(0).getSeverIp());
        assertEquals("0", StorageInfoApi.getInstance().queryById(1, StorageInfo.class).getFolderName());

        // The download client removes stale rows naming the DAO class.
        assertTrue(ScheduleQueryApi.getInstance().deleteMultObject(rows, ScheduleInfoDao.class));
        assertTrue(resumeRows(7, 3).isEmpty());

        // The factory reset asks the schedule Api to empty the other tables.
        assertTrue(ScheduleQueryApi.getInstance().deleteAll(StorageInfo.class));
        assertNull(StorageInfoApi.getInstance().queryById(1, StorageInfo.class));
    }

    @Test
    public void programPlayTimeCountsOnAfterARestart() throws IOException {
        File dir = tmp.newFolder();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "program_9.xml"))) {
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Program><id>9</id><PageList><Page><id>1</id>"
                    + "<playDuration>30</playDuration></Page></PageList></Program>").getBytes(StandardCharsets.UTF_8));
        }
        Program program = Parser.parseProgram(dir.getPath(), "9");
        // Left by the previous run: two plays, 60 s, the last count five seconds ago.
        ProgramDurationApi.getInstance().insertOrReplaceObject(
                new ProgramPlayDuration(9, 9, 60, 2, (int) System.currentTimeMillis() - 5000, 0));
        MaterialDurationApi.getInstance().insertOrReplaceObject(new MaterialPlayDuration(101, 101, 30, 1, 0, 0));
        ProgramDurationApi.getInstance().closeDataBase();

        PlayDurationManager.getInstance().programDuration(program);

        // The five seconds since the last count are added to the stored time.
        ProgramPlayDuration row = ProgramDurationApi.getInstance().queryById(9, ProgramPlayDuration.class);
        assertNotNull(row);
        assertTrue(row.getPlayDuration() >= 65 && row.getPlayDuration() < 75);
        assertEquals(30, MaterialDurationApi.getInstance().queryById(101, MaterialPlayDuration.class).getPlayDuration());

        // A material played before the restart counts on from its stored row.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "material_101.xml"))) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Material><id>101</id></Material>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        PlayItemParam item = new PlayItemParam();
        item.setFolderPath(dir.getPath());
        item.setMaterialNo("101");
        PlayDurationManager.getInstance().materialDuration(item, 10);
        MaterialPlayDuration material = MaterialDurationApi.getInstance().queryById(101, MaterialPlayDuration.class);
        assertEquals(40, material.getPlayDuration());
        assertEquals(2, material.getPlayCount());
    }

    private Program program(File dir, String id, int pages) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Program><id>" + id + "</id><PageList>");
        for (int page = 1; page <= pages; page++) {
            xml.append("<Page><id>").append(page).append("</id><playDuration>30</playDuration></Page>");
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "program_" + id + ".xml"))) {
            out.write(xml.append("</PageList></Program>").toString().getBytes(StandardCharsets.UTF_8));
        }
        ProgramDurationApi.getInstance().insertOrReplaceObject(
                new ProgramPlayDuration(Long.parseLong(id), Integer.parseInt(id), 0, 0, (int) System.currentTimeMillis(), 0));
        return Parser.parseProgram(dir.getPath(), id);
    }

    @Test
    public void aProgramCountsItsOwnRoundsAfterAnotherOne() throws IOException {
        File dir = tmp.newFolder();
        Program threePages = program(dir, "8", 3);
        Program onePage = program(dir, "9", 1);

        // Two pages of program 8 play, then program 9 takes over: its first page load is no
        // finished round, its second one is.
        PlayDurationManager.getInstance().programDuration(threePages);
        PlayDurationManager.getInstance().programDuration(threePages);
        assertEquals(8, reportedProgram());
        PlayDurationManager.getInstance().programDuration(onePage);
        assertEquals(0, ProgramDurationApi.getInstance().queryById(9, ProgramPlayDuration.class).getPlayCount());
        PlayDurationManager.getInstance().programDuration(onePage);
        assertEquals(1, ProgramDurationApi.getInstance().queryById(9, ProgramPlayDuration.class).getPlayCount());
        // The figures the platform gets name the program they count.
        assertEquals(9, reportedProgram());
    }

    private static int reportedProgram() {
        PlayDurationReport report = ReflectionHelpers.getField(PlayDurationManager.getInstance(), "playDurationReport");
        return report.getProgramPlayDuration().getProgramId();
    }
}
