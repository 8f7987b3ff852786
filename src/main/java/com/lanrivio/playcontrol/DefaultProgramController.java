package com.lanrivio.playcontrol;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.schedule.PlaySpan;

/**
 * Plays the default schedule (type 6) on the main layer. It yields to every other program: stop
 * takes its windows away but keeps its record, so it still counts as playing, and resume plays
 * that record again once the others have ended.
 */
public class DefaultProgramController extends ProgramController {
    private static final Logger LOG = Logger.getLogger("DefaultProgramController", "PROGRAM");

    private boolean stopped = false;

    @Override
    public void onPlayReady() {
        PlaySpan span = scheduleController == null ? null : scheduleController.getPlaySpan();
        if (span == null || span.getProgram() == null) {
            LOG.i("no default program");
            close(2);
            return;
        }
        checkMaterialState();
        playProgram(span.getProgram(), span.getSpanTime());
    }

    @Override
    void startPlay(PlayRecord record) {
        stopped = false;
        record.program.setType(Program.TYPE_DEFAULT);
        super.startPlay(record);
    }

    @Override
    void finishCurrent(int id) {
        stopped = false;
        super.finishCurrent(id);
    }

    /**
     * Another program starts: the windows go, the record stays for resume.
     */
    public void stop(int code) {
        if (currentRecord == null || stopped) {
            return;
        }
        LOG.i("stop default:" + code);
        stopped = true;
        timeCounter.pause();
        player.releaseProgram();
    }

    /**
     * Plays the stopped record again from its first page.
     */
    public void resume() {
        if (currentRecord == null || !stopped) {
            return;
        }
        LOG.i("resume default");
        playProgram(currentRecord.program, currentRecord.scheduledTime);
    }
}
