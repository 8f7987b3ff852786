/*
 * Writes a play folder with one schedule and two one-page programs, parses it the way the player
 * does, and checks which program the resulting controller plays at the current time. Each test
 * passes a scheduleType and its body to load, which returns the controller; the class of that
 * controller is checked against the type. Span times are built from the real clock with todayAt
 * and time. A span either holds the current moment, lies two hours off, starts a few seconds
 * ahead, or lies a day or years away. programOf reads the program id of the span that plays now,
 * or null when none does.
 */
package com.lanrivio.entity.sdkxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrivio.activity.Launcher;
import com.lanrivio.entity.sdkxml.schedule.DailySchedule;
import com.lanrivio.entity.sdkxml.schedule.DefaultSchedule;
import com.lanrivio.entity.sdkxml.schedule.ISController;
import com.lanrivio.entity.sdkxml.schedule.LoopSchedule;
import com.lanrivio.entity.sdkxml.schedule.PlaySchedule;
import com.lanrivio.entity.sdkxml.schedule.PlaySpan;
import com.lanrivio.entity.sdkxml.schedule.SelfDefineSchedule;
import com.lanrivio.entity.sdkxml.schedule.WeeklySchedule;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Which program a play folder's schedule plays now: default, daily, weekly, loop and self-defined
 * schedules, read from schedule_1.xml and program_N.xml as the player reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as 1, so index 0 is
     * sunday.
     */
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday",
            "friday", "saturday"};

    /**
     * Set by each load call, so a test can compare a program's folder path with the folder just
     * written.
     */
    private String folder;

    /** Writes the schedule and programs 1 and 2 (one page of 30 s each) into a play folder. */
    private ISController load(String scheduleType, String body) throws IOException {
        // A fresh folder per call keeps the files of one test out of the next.
        File dir = tmp.newFolder();
        folder = dir.getPath();
        // Both programs differ only in their id and have one page of 30 s each, so tests tell them
        // apart by id alone.
        for (int id = 1; id <= 2; id++) {
            Launcher.writeXml(new File(dir, "program_" + id + ".xml"), "<Program><id>" + id + "</id>"
                    + "<Resolution><resolutionName>1920*1080</resolutionName><imageWidth>1920</imageWidth>"
                    + "<imageHeight>1080</imageHeight></Resolution><PageList><Page><id>1</id>"
                    + "<playDurationMode>selfDefine</playDurationMode><playDuration>30</playDuration>"
                    + "</Page></PageList></Program>");
        }
        Launcher.writeXml(new File(dir, "schedule_1.xml"), "<PlaySchedule><id>1</id><scheduleType>" + scheduleType
                + "</scheduleType>" + body + "</PlaySchedule>");
        // Only the folder path is passed; the parser finds the schedule file in it by itself.
        PlaySchedule schedule = Parser.parseSchedule(folder);
        assertEquals("1", Parser.findScheduleId(folder));
        // The controller returned depends on scheduleType, which the instanceof checks in the
        // tests confirm.
        return schedule.getControl();
    }

    private static String time(Calendar c) {
        // Eight date digits, a literal T, six time digits, then the fixed text +08 whatever the
        // JVM's time zone is; milliseconds are dropped.
        return new SimpleDateFormat("yyyyMMdd'T'HHmmss'+08'", Locale.US).format(c.getTime());
    }

    private static Calendar todayAt(int hour, int minute, int second) {
        // Starts from the current date and replaces only the time of day, with milliseconds zeroed
        // to match the second-level format.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static String span(int program, Calendar begin, Calendar end) {
        // The program number doubles as the span's id.
        return "<PlaySpan><id>" + program + "</id><programNo>" + program + "</programNo><beginTime>"
                + time(begin) + "</beginTime><endTime>" + time(end) + "</endTime></PlaySpan>";
    }

    /** An hour of the day that does not hold now: two hours on. */
    private static String otherHour(int program) {
        // Two hours on wraps past midnight: at 23 o'clock this gives 1, so the span is 01:00:00 to
        // 01:59:59 of today, already past and so still not holding now.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        return span(program, todayAt(hour, 0, 0), todayAt(hour, 59, 59));
    }

    private static String wholeDay(int program) {
        // Covers today from 00:00:00 up to 23:59:59.
        return span(program, todayAt(0, 0, 0), todayAt(23, 59, 59));
    }

    private static String programOf(ISController control) {
        PlaySpan span = control.getPlaySpan();
        // Null means no span plays now.
        return span == null ? null : span.getProgram().getId();
    }

    @Test
    public void defaultSchedulePlaysItsProgram() throws IOException {
        ISController control = load("defaultSchedule", "<DefaultSchedule><programNo>2</programNo></DefaultSchedule>");
        assertTrue(control instanceof DefaultSchedule);
        // The default schedule ignores the time of day and plays program 2.
        assertEquals("2", programOf(control));
        // The parsed program carries the play folder as its folder path.
        assertEquals(folder, control.getPlaySpan().getProgram().getFolderPath());
    }

    @Test
    public void dailySchedulePlaysTheSpanThatHoldsNow() throws IOException {
        // Program 1 lies two hours off and program 2 covers the whole day, so only program 2 holds
        // now.
        ISController control = load("daily", "<DailySchedule><PlaySpanList>" + otherHour(1) + wholeDay(2)
                + "</PlaySpanList></DailySchedule>");
        assertTrue(control instanceof DailySchedule);
        assertEquals("2", programOf(control));
        // While a span plays, the empty time is 0.
        assertEquals(0, control.getEmptyTime());
    }

    @Test
    public void dailyScheduleWithNoSpanNowWaitsForTheNextStart() throws IOException {
        // Only the span two hours off is given, so nothing plays now.
        ISController control = load("daily", "<DailySchedule>" + otherHour(1) + "</DailySchedule>");
        assertNull(control.getPlaySpan());
        // Here the empty time is an absolute clock time in milliseconds, the next span start,
        // which lies within the coming 24 hours.
        long wait = control.getEmptyTime();
        assertTrue(wait > System.currentTimeMillis());
        assertTrue(wait <= System.currentTimeMillis() + 24 * 3600 * 1000L);
    }

    @Test
    public void weeklySchedulePlaysTodaysPlan() throws IOException {
        // Today's index into DAYS.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Tomorrow plays program 1 and today program 2, both for the whole day, so the day of the
        // week alone decides.
        ISController control = load("weekly", "<WeeklySchedule>"
                + "<Day><id>1</id><dayOfWeek>" + DAYS[(today + 1) % 7] + "</dayOfWeek>" + wholeDay(1) + "</Day>"
                + "<Day><id>2</id><dayOfWeek>" + DAYS[today] + "</dayOfWeek>" + wholeDay(2) + "</Day>"
                + "</WeeklySchedule>");
        assertTrue(control instanceof WeeklySchedule);
        assertEquals("2", programOf(control));
    }

    @Test
    public void loopScheduleTakesTheTimeLoopOverTheNormalLoop() throws IOException {
        // The time loop runs from 5 minutes ago to 5 minutes ahead for program 2, while the normal
        // loop lists programs 1 and 2.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.MINUTE, -5);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, 5);
        ISController control = load("loop", "<LoopSchedule><loopType>normal</loopType>"
                + "<ProgramNoList><programNo>1</programNo><programNo>2</programNo></ProgramNoList>"
                + "<LoopTimeSpanList><LoopTimeSpan><beginTime>" + time(begin) + "</beginTime><endTime>"
                + time(end) + "</endTime><programNo>2</programNo></LoopTimeSpan></LoopTimeSpanList>"
                + "</LoopSchedule>");
        assertTrue(control instanceof LoopSchedule);
        // The time loop holds now, so its program 2 wins over the normal loop's first program.
        assertEquals("2", programOf(control));
    }

    @Test
    public void normalLoopStartsWithTheFirstProgramUntilTheNextTimeLoop() throws IOException {
        // This time loop starts 20 s from now, so it does not hold yet.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.SECOND, 20);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, 5);
        ISController control = load("loop", "<LoopSchedule>"
                + "<ProgramNoList><programNo>1</programNo><programNo>2</programNo></ProgramNoList>"
                + "<LoopTimeSpanList><LoopTimeSpan><beginTime>" + time(begin) + "</beginTime><endTime>"
                + time(end) + "</endTime><programNo>2</programNo></LoopTimeSpan></LoopTimeSpanList>"
                + "</LoopSchedule>");
        PlaySpan span = control.getPlaySpan();
        // With no time loop active, the normal loop plays its first program.
        assertEquals("1", span.getProgram().getId());
        // The 30 s program is cut at the time loop's start, 20 s on.
        assertEquals(begin.getTimeInMillis() / 1000, span.getEndTime().getTimeInMillis() / 1000);
    }

    @Test
    public void aSingleLoopProgramRunsUntilMidnight() throws IOException {
        // The time loop lies a day ahead and lasts one hour, so it plays no part today.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DATE, 1);
        Calendar end = (Calendar) begin.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        ISController control = load("loop", "<LoopSchedule><ProgramNoList><programNo>1</programNo></ProgramNoList>"
                + "<LoopTimeSpanList><LoopTimeSpan><beginTime>" + time(begin) + "</beginTime><endTime>"
                + time(end) + "</endTime><programNo>2</programNo></LoopTimeSpan></LoopTimeSpanList>"
                + "</LoopSchedule>");
        // With only one program in the normal loop and no time loop today, its span is expected to
        // end at the next midnight rather than after its 30 s.
        PlaySpan span = control.getPlaySpan();
        assertEquals("1", span.getProgram().getId());
        // Next midnight is today at 00:00:00 plus one day.
        Calendar midnight = todayAt(0, 0, 0);
        midnight.add(Calendar.DATE, 1);
        assertEquals(midnight.getTimeInMillis(), span.getEndTime().getTimeInMillis());
    }

    @Test
    public void selfDefinedSchedulePlaysInItsDateRange() throws IOException {
        // Today's date four years back, from 00:00:00 to 23:59:59.
        Calendar lastYear = todayAt(0, 0, 0);
        lastYear.add(Calendar.YEAR, -4);
        Calendar lastYearEnd = todayAt(23, 59, 59);
        lastYearEnd.add(Calendar.YEAR, -4);
        ISController control = load("selfDefine", "<SelfDefineSchedule><SelfDefine><id>1</id><programNo>2"
                + "</programNo><beginTime>" + time(lastYear) + "</beginTime><endTime>" + time(lastYearEnd)
                + "</endTime></SelfDefine></SelfDefineSchedule>");
        assertTrue(control instanceof SelfDefineSchedule);
        // Month and day count, not the year: the range comes back every year.
        assertEquals("2", programOf(control));
    }
}
