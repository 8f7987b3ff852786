/*
 * Builds one synthetic program from an InsertCharacter and plays it through the ProgramController
 * machinery. playInsertCharacter finds the earliest begin and latest end among the messages, wraps
 * the character in an empty window of the insert-message type, and sets a MessageSchedule with one
 * span as the schedule control. onPlayReady then either plays that span's program or, when there
 * is no span yet, closes and arms waitTimer. The timer calls onPlayReady again once the wait is
 * over. release cancels that timer.
 */
package com.lanrivio.playcontrol;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.InsertMessage;
import com.lanrivio.entity.sdkxml.program.Page;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.entity.sdkxml.schedule.MessageSchedule;
import com.lanrivio.entity.sdkxml.schedule.PlaySpan;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.lanrivio.timer.Timer2;

import java.util.Calendar;

/**
 * Plays the insert messages as one program of type 5 on the text layer: one page with one
 * window of the insert-message type, from the first message's begin to the last one's end.
 * Which message shows when is left to the window.
 */
public class MessageProgramController extends ProgramController {
    private static final Logger LOG = Logger.getLogger("MessageProgramController", "PROGRAM");

    /**
     * Waits for the begin time when it is still ahead.
     */
    private Timer2 waitTimer = new CountdownTimer();

    public MessageProgramController() {
        super();
        // When the wait ends, the same onPlayReady path runs again, now with the span expected to
        // be current.
        waitTimer.setListener(new TimeOverListener() {
            @Override
            public void onTimeOver() {
                onPlayReady();
            }
        });
    }

    public void playInsertCharacter(InsertCharacter character) {
        Calendar begin = null;
        Calendar end = null;
        // Messages missing either time are skipped. begin keeps the earliest begin time and end
        // the latest end time, and the two can come from different messages.
        for (InsertMessage m : character.getMessageList()) {
            if (m.getBeginTime() == null || m.getEndTime() == null) {
                continue;
            }
            if (begin == null || m.getBeginTime().before(begin)) {
                begin = m.getBeginTime();
            }
            if (end == null || m.getEndTime().after(end)) {
                end = m.getEndTime();
            }
        }
        // When no message has both times, or the latest end has already passed, the schedule
        // control is cleared and the program closed. Because begin and end are set together, a
        // non-null end also means begin is non-null below.
        if (end == null || end.getTimeInMillis() <= System.currentTimeMillis()) {
            LOG.i("no message to play");
            setScheduleControl(null);
            close(2);
            return;
        }
        Windows windows = Windows.getEmptyWindows();
        windows.getMaterialInfo().setMaterialType(MaterialType.INSERT_MESSAGE);
        windows.setInsertCharacter(character);
        Page page = windows.getParent();
        Program program = page.getParent();
        // The page's play time, set next, is the span in whole seconds plus one. For example,
        // 10:00:00 to 10:00:30 gives 30000 / 1000 + 1 = 31 s.
        program.setType(Program.TYPE_INSERT_TXT);
        // One page for the whole span; the span's end closes it.
        page.setPlayTime((end.getTimeInMillis() - begin.getTimeInMillis()) / 1000 + 1);

        PlaySpan span = new PlaySpan();
        span.setTimeLevel(PlaySpan.TIME_LEVEL_YMDHMS);
        span.setBeginTime(begin);
        span.setEndTime(end);
        span.setProgram(program);
        MessageSchedule schedule = new MessageSchedule();
        schedule.setPlaySpan(span);
        setScheduleControl(schedule);
        onPlayReady();
    }

    @Override
    public void onPlayReady() {
        // Without a schedule control, which is the case after playInsertCharacter found nothing to
        // play, there is nothing to do.
        if (scheduleController == null) {
            return;
        }
        PlaySpan span = scheduleController.getPlaySpan();
        if (span == null) {
            // No current span means the begin time is still ahead. getEmptyTime supplies the
            // moment to wait for, the program is closed until then, and the timer is armed to call
            // onPlayReady again.
            long begin = scheduleController.getEmptyTime();
            LOG.i("message waits to " + begin);
            close(2);
            waitTimer.scheduleTimer(true, begin);
            return;
        }
        // The span's time is passed along with the program.
        playProgram(span.getProgram(), span.getSpanTime());
    }

    @Override
    public void release() {
        super.release();
        // The timer is cancelled after the parent release so it cannot call onPlayReady on a
        // released controller.
        waitTimer.cancel();
    }
}
