/*
 * Drives playback of one program at a time through a PageController, a countdown timer and status
 * reports. Requests arrive as messages on a main-looper handler: 1 starts a PlayRecord, and 2 to 4
 * finish the current one, so starts and finishes run one at a time in arrival order. Starting
 * stops the previous record, notifies the listener, reports, arms the timer and plays; timer
 * expiry sends 2, which stops and clears the record. State changes go to the EventBus and, through
 * postPlayState, to the listener, and each start or finish also schedules a debounced terminal
 * status report.
 */
package com.lanrivio.playcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.UploadInfo;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.schedule.ISController;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.lanrivio.timer.Timer2;
import com.qualarex.communication.ehome.terminal.TerminalManger;
import com.qualarex.communication.isapi.upload.IsapiPlayStatusReport;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ProgramController implements TimeOverListener, PageController.LoopListener, PageController.PageTimeoutListener {


    private static final Logger logger = Logger.getLogger(
            "ProgramController",
            "PROGRAM");
    protected ISController scheduleController;
    private ProgramEventListener listener;
    protected Timer2 timeCounter = null;
    protected PlayRecord currentRecord = null;
    protected PageController player = null;
    private Context context = DMBApplication.getContext();
    /**
     * Messages are handled in queue order on the main looper; any code other than 1 to 4 goes to
     * handleOtherMessage for subclasses.
     */
    private Handler messageHandler = new Handler(context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            logger.d("handle message:" + msg.what);
            switch (msg.what) {
                case 1:
                    startPlay((PlayRecord) msg.obj);
                    postReportDelayed();
                    break;
                case 2:
                case 3:
                case 4:
                    finishCurrent(msg.what);
                    postReportDelayed();
                    break;
                default:
                    handleOtherMessage(msg);
                    break;
            }
        }
    };

    /**
     * Debounces reports: any pending 8 is removed before a new one is queued, so several calls
     * within one second produce a single report one second after the last call.
     */
    void postReportDelayed() {
        reportHandler.removeMessages(8);
        reportHandler.sendEmptyMessageDelayed(8, 1000);
    }

    private static void reportTermStatus() {
        TerminalManger.reportTermStatusToServer();
    }

    /**
     * Static, so every controller shares one report queue, and a pending report from any instance
     * is replaced by the next request.
     */
    private static Handler reportHandler = new Handler(DMBApplication.getContext()
            .getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                reportHandler.removeMessages(8);
                reportTermStatus();
            }
        }
    };


    /**
     * A zero or negative delay sends at once; after release the handler is null and the message is
     * dropped.
     */
    protected void sendMessageDelayed(Message msg, long delay) {
        if (messageHandler != null) {
            if (delay > 0) {
                messageHandler.sendMessageDelayed(msg, delay);
            } else {
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Stops and clears the current record, then sends state 2 to the listener with the program
     * that ended; the id argument, whether 2, 3 or 4, does not change this.
     */
    void finishCurrent(int id) {
        if (currentRecord != null) {
            stopProgram(currentRecord);
            Program pInfo = currentRecord.program;
            currentRecord = null;

            postPlayState(2, pInfo);
        } else {
            logger.i("mProgramInfo is null");
        }
    }

    /**
     * Order matters: the previous record is stopped and cleared before the new one is announced,
     * reported and played, and currentRecord is set only after player.play.
     */
    void startPlay(PlayRecord record) {
        //停止播放上一条节目
        stopProgram(currentRecord);
        currentRecord = null;

        postPlayState(1, record.program);
        reportPlayStatus(false, record);

        //播放节目
        if (record.scheduledTime > 0) {
            timeCounter.scheduleTimer(true, record.scheduledTime);
        }
        record.program.setLoopPlay(true);
        player.play(record.program);
        currentRecord = record;
    }

    /**
     * 设置监听器
     *
     * @param l
     */
    public void setListener(ProgramEventListener l) {
        this.listener = l;
    }

    @Override
    public void onTimeOver() {
        logger.i("on time over");
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(2);
        }
        postReportDelayed();
    }

    /**
     * Registers this controller as the timer's expiry listener and as the page player's loop and
     * page-timeout listener, so all three callbacks land in this class.
     */
    public ProgramController() {
        player = new PageController();
        timeCounter = new CountdownTimer();
        timeCounter.setListener(this);
        player.setPageTimeoutListener(this);
        player.setLoopListener(this);
    }

    protected void handleOtherMessage(Message msg) {

    }

    /**
     * Code 1 must not be sent empty, because startPlay reads record.program from msg.obj.
     */
    public void sendEmptyMessage(int what) {
        messageHandler.sendEmptyMessage(what);
    }

    /**
     * Finishes the current program through messageHandler: 2 closes it, 3 ends an insert, 4 ends
     * a signal-source insert. Does nothing after release.
     */
    public void close(int code) {
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(code);
        }
    }

    public int getMaterialCount(MaterialType type) {
        int materialCount = 0;
        if (player != null) {
            materialCount += player.countWindows(type);
        }
        return materialCount;
    }

    public void sendExternalData(ExternalData data) {
        if (player != null) {
            player.updateExternalData(data);
        }
    }

    /**
     * Handlers are released first, so no queued start or finish runs against the nulled timer and
     * player; afterwards close and the handler send in onTimeOver are skipped.
     */
    public void release() {
        scheduleController = null;
        currentRecord = null;
        listener = null;
        releaseHandlers();
        timeCounter.cancel();
        timeCounter = null;
        player.destroy();
        player = null;
    }

    public void onPageTimeOver() {

    }

    @Override
    public void onLoopEnd() {
        final ProgramPlayStateEvent ev1 =
                new ProgramPlayStateEvent(2);
        EventBus.getDefault().post(ev1);
        logger.i("post stop ...");

        //发送目前播放的节目id
        if (currentRecord != null) {
            final ProgramPlayStateEvent ev2 =
                    new ProgramPlayStateEvent(1);
            ev2.setProgramId(currentRecord.getProgramId());

            //发送总时长
            if (currentRecord.program != null) {
                ev2.setProgramTime(currentRecord.program.getProgramTime());
                logger.i("PageTime :" + currentRecord.program.getProgramTime());
            }

            logger.i("post start ... :" + currentRecord.getProgramId());
            EventBus.getDefault().post(ev2);
        }
    }

    public void onPlayReady() {

    }

    /**
     * Clears every pending message on messageHandler, nulls it so that later null-checked sends
     * are skipped, and drops the pending status report.
     */
    private void releaseHandlers() {
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(3);
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        reportHandler.removeMessages(8);
    }

    /**
     * Posts MOVE_MATERIAL_STATE once in either case: at once when nothing needs loading, or from
     * the worker thread after asyncLoadProgram returns when the schedule is unloaded and its
     * folder is a material path.
     */
    protected void checkMaterialState() {
        if (scheduleController != null && !scheduleController.isLoaded() &&
                MaterialFolderMover.isMaterialPath(
                        scheduleController.getFolderPath())
        ) {
            logger.i("LoadOtherProgram....");
            new LoadProgramThread(scheduleController, new MaterialMovedListener() {
                @Override
                public void onMaterialMoved() {
                    EventBus.getDefault().post(new DMBEvent(EventType.MOVE_MATERIAL_STATE));
                }
            }).start();
        } else {
            EventBus.getDefault().post(new DMBEvent(EventType.MOVE_MATERIAL_STATE));
        }
    }

    /**
     * A null program is ignored. The scheduled time is logged as seconds from now, so now plus
     * 30000 ms logs 30; the record's createdAt is stamped here and later reported as the begin
     * time.
     */
    void playProgram(Program program, long scheduled) {
        if (program == null) {
            logger.i("play program is null");
            return;
        }
        PlayRecord playRecord = new PlayRecord();
        playRecord.program = program;
        playRecord.scheduledTime = scheduled;

        logger.i("diff :" + ((playRecord.scheduledTime - System
                .currentTimeMillis()) / 1000));

        sendPlayMessage(playRecord);
    }

    private void sendPlayMessage(PlayRecord record) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = record;
        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Null is allowed and only logged. Posts a stop event with the program id to the EventBus,
     * reports the end, pauses the timer and releases the player's program; telling the listener is
     * left to the caller.
     */
    protected void stopProgram(PlayRecord exit) {
        if (exit == null) {
            logger.i("stop exit info is null");
            return;
        }
        final ProgramPlayStateEvent event = new ProgramPlayStateEvent(2);
        event.setProgramId(exit.getProgramId());
        EventBus.getDefault().post(event);
        logger.i("stop program:" + exit.program.getFolderPath());
        reportPlayStatus(true, exit);
        timeCounter.pause();
        player.releaseProgram();
    }


    /**
     * The end of a normal program reports status 4, 0. An insert program or insert material
     * records the insert state and reports 0 with 1 on end or 3 on start. The start of a normal
     * program reports nothing.
     */
    protected void reportPlayStatus(boolean endTime, PlayRecord playRecord) {
        if (endTime && playRecord != null && playRecord.getType() == Program.TYPE_NORMAL) {
            final ScheduleReportCommand command = new ScheduleReportCommand();
            command.setProgramId(playRecord.program.getId());
            command.setBeginTime(playRecord.createdAt);
            command.setEndTime(new Date());
            command.setScheduleId(Parser.findScheduleId(playRecord.program.getFolderPath
                    ()));
            IsapiPlayStatusReport.getInstance()
                    .reportStatus(4, 0);
        } else if (playRecord != null && (playRecord.getType() == Program.TYPE_INSERT_PROGRAM ||
                playRecord.getType() == Program.TYPE_INSERT_MATERIAL
        )) {
            new UploadInfo().setInsertState(endTime ? 1 : 0);
            IsapiPlayStatusReport.getInstance().reportStatus(
                    0,
                    endTime ? 1 : 3
            );
        }
    }

    /**
     * Does nothing without a listener; a null program still sends the bare state with default
     * fields.
     */
    protected void postPlayState(int state, Program info) {
        if (listener != null) {
            final ProgramPlayStateEvent evnet = new ProgramPlayStateEvent(state);
            if (info != null) {
                evnet.setVerticalScreen(info.isVerticalScreen());
                evnet.setType(info.getType());
                evnet.setProgramId(info.getId());
                evnet.setProgramTime(info.getProgramTime());
                evnet.setResolutionName(info.getResolutionName());
            }
            listener.onEvent(evnet);
        }
    }

    /**
     * Returns the current program's type, or 0 when nothing is playing.
     */
    public int getPlayState() {
        if (currentRecord != null && currentRecord.program != null) {
            return currentRecord.getType();
        }
        return 0;
    }

    public interface MaterialMovedListener {
        void onMaterialMoved();
    }

    public boolean isPlaying() {
        return currentRecord != null;
    }

    /**
     * Runs asyncLoadProgram off the main thread, then calls the callback on that same worker
     * thread.
     */
    private static class LoadProgramThread extends Thread {
        private boolean started = false;
        private ISController controller = null;
        private MaterialMovedListener callback;

        public LoadProgramThread(ISController ctrl, MaterialMovedListener callback) {
            this.controller = ctrl;
            this.callback = callback;
        }

        /**
         * Guards against a second start, which Thread would reject with
         * IllegalThreadStateException; repeated calls are ignored.
         */
        @Override
        public void start() {
            if (started) {
                return;
            }
            started = true;
            super.start();
        }

        @Override
        public void run() {
            controller.asyncLoadProgram();

            if (callback != null) {
                callback.onMaterialMoved();
            }
        }
    }


    public void setScheduleControl(ISController controller) {
        this.scheduleController = controller;
    }

    /**
     * One play request. getType dereferences program and so needs it set, while getProgramId
     * returns an empty string when program is null.
     */
    public static class PlayRecord {
        public int getType() {
            return program.getType();
        }

        public String getProgramId() {
            return program != null ? ("" + program.getId()) : "";
        }

        Program program;
        Date createdAt = new Date();
        long scheduledTime = -1l;
        long elapsed = 0l;
    }
}
