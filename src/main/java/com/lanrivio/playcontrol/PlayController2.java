/*
 * Routes play requests to four controllers (normal, insert, scrolling-message and default) and
 * decides which of them may be on screen at once. playProgram sorts each PlayInfo into preview,
 * default, insert or normal handling. Schedules are parsed from their folders, and the parsed
 * control is handed to a controller before its onPlayReady is called. Two countdown timers hold
 * back preview and insert requests until their start time. Each controller reports play-state
 * changes back through onEvent, which stops or resumes the default program and forwards the event
 * on the EventBus. The class is a singleton: destroy releases every controller and clears the
 * instance, so the next getInstance builds a new one.
 */
package com.lanrivio.playcontrol;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.InsertMessage;
import com.lanrivio.entity.sdkxml.program.Page;
import com.lanrivio.entity.sdkxml.program.PageBasicInfo;
import com.lanrivio.entity.sdkxml.program.PlayDuration;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Position;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.program.WinMaterialInfo;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.entity.sdkxml.schedule.ISController;
import com.lanrivio.entity.sdkxml.schedule.PlaySchedule;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.timer.CountdownTimer;
import com.lanrivio.timer.TimeOverListener;
import com.lanrivio.timer.Timer2;
import com.lanrivio.util.TimeUtil2;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;
import com.qualarex.storage.StorageApi;
import com.qualarex.storage.bean.ReportScheParam;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayController2 implements SharedPreferences.OnSharedPreferenceChangeListener, TimeOverListener,
        ProgramEventListener {
    private static final Logger logger = Logger.getLogger("PlayController", "PROGRAM");

    /**
     * Fires onTimeOver, which replays preScheduleInfo once its start time is reached.
     */
    private Timer2 preTimer = null;
    /**
     * Created for each deferred insert; at most one is live, because every new deferral or insert
     * cancels and detaches the previous timer first.
     */
    private Timer2 insertTimer = null;
    /**
     * Insert request waiting for its begin time; insertTimeOverListener consumes it.
     */
    private PlayInfo pendingInsertInfo = null;
    /**
     * Insert status code: set by updateInsertstatus and recomputed by getInsertPlayStatus unless
     * it holds 2.
     */
    int insertPlayStatus;

    private NormalProgramController programControl;

    /**
     * Plays insert materials; insert programs of program type 2 run on programControl instead.
     */
    private ProgramController insertControl;
    private MessageProgramController messageControl;

    private DefaultProgramController defaultControl;

    private PlayController2() {
        this.initControllers();
    }

    private static volatile PlayController2 instance = null;

    public static PlayController2 getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * True before the first getInstance and again after destroy.
     */
    public static boolean isDestroyed() {
        return instance == null;
    }

    public NormalProgramController getProgramControl() {
        return programControl;
    }

    /**
     * Synchronized and re-checked inside, so concurrent first calls to getInstance build only one
     * instance; the volatile field makes the result visible to other threads.
     */
    private static synchronized void createInstance() {
        logger.i("Init Instance PlayController");
        if (instance == null) {
            instance = new PlayController2();
        }
    }

    /**
     * Control of the schedule last handed to programControl; set to null when a parse fails.
     */
    private ISController scheduleControl;

    /**
     * Last schedule that parsed successfully; a later parse failure leaves it unchanged.
     */
    private PlaySchedule schedule;

    /**
     * Guarded by programControl being null, so a call from start after construction changes
     * nothing, while a call after releaseControllers builds everything again. Every controller
     * gets this object as its listener, which is how onEvent hears of their state changes.
     */
    private void initControllers() {
        logger.i("init mProgramControl = " + programControl);
        if (programControl == null) {
            programControl = new NormalProgramController();
            insertControl = new ProgramController();
            messageControl = new MessageProgramController();
            defaultControl = new DefaultProgramController();
            programControl.setListener(this);
            insertControl.setListener(this);
            messageControl.setListener(this);
            defaultControl.setListener(this);
            DmbPreferences.registerListener(this);
            preTimer = new CountdownTimer();
            preTimer.setListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * Preview waiting for preTimer; read when the timer fires.
     */
    private PlayInfo preScheduleInfo;

    /**
     * Goes back through playProgram, whose pre-schedule branch calls playPreview again; the start
     * time has now passed, so that call plays the schedule at once.
     */
    @Override
    public void onTimeOver() {
        logger.i("start to play pre schedule.");
        this.playProgram(preScheduleInfo);
    }

    /**
     * Hands programControl whatever schedule control the last playNormalSchedule left, which may
     * be null.
     */
    public void start() {
        this.initControllers();
        programControl.setScheduleControl(scheduleControl);
        programControl.onPlayReady();
    }

    /**
     *
     * @param info
     * @return the play result of a default or normal schedule,
     *         true for an insert program, otherwise false.
     */
    public boolean playProgram(PlayInfo info) {
        logger.i("playProgram enter!");
        if (info == null || info.isEmpty()) {// 如果播放项是空的
            logger.e("play schedule is null!");
            return false;
        }
        logger.i("play folder=" + info.getFolderPath());
        if (info.isPreSchedule()) {
            this.playPreview(info);
        } else if (info.isDefaultSchedule()) {
            return this.playDefaultSchedule(info);
        } else if (info.isInsertProgram()) {
            this.playInsertProgram(info);
            return true;
        } else if (info.isNormalSchedule()) {
            // Earlier play durations are discarded before the new schedule is parsed.
            PlayDurationManager.getInstance().destroy(false);
            PlaySchedule parsedBefore = schedule;
            boolean rs = this.playNormalSchedule(info);
            // Only a successful play is reported. schedule holds the last schedule that parsed
            // successfully, so it is reported only when this call replaced it.
            if (rs && schedule != null && schedule != parsedBefore) {
                ReportScheParam rp = new ReportScheParam();
                rp.setScheduleId(schedule.getId());
                rp.setScheduleName(schedule.getScheduleName());
                StorageApi.setReportScheParam(rp);
            }
            return rs;
        }
        logger.e("play schedule is exception:" + info.getFolderPath());
        return false;
    }

    public boolean playPreview(PlayInfo info) {
        logger.i("play preview program");
        if (info == null || info.isEmpty()) {// 如果播放项是空的
            logger.e("play schedule is null!");
            return false;
        }
        logger.i("play pre folder=" + info.getFolderPath());
        Calendar startTime = info.getStartTime();
        if (startTime == null) {
            return false;
        }
        // Start already reached: the schedule plays at once, like a normal one. Otherwise the
        // request is stored and the timer is armed with the absolute start time in milliseconds.
        if (startTime.getTimeInMillis() <= System.currentTimeMillis()) {
            PlayDurationManager.getInstance().destroy(false);
            return this.playNormalSchedule(info);
        }
        preScheduleInfo = info;
        logger.i("waiting to time:" + TimeUtil2.formatCompact(startTime));
        if (preTimer == null) {
            preTimer = new CountdownTimer();
            preTimer.setListener(this);
        }
        preTimer.scheduleTimer(true, startTime.getTimeInMillis());
        return false;
    }

    public boolean playDefault(PlayInfo info) {
        logger.i("play default program");
        if (info == null || info.isEmpty()) {// 如果播放项是空的
            logger.e("play schedule is null!");
            return false;
        }
        logger.i("play default folder=" + info.getFolderPath());
        return this.playDefaultSchedule(info);
    }

    /**
     * The default program plays only when no normal, insert or message program is playing;
     * otherwise it is closed and false is returned. When nothing else plays, the result is true
     * even if the default is disabled and so closed.
     */
    private boolean playDefaultSchedule(PlayInfo info) {
        long now = System.currentTimeMillis();
        PlaySchedule ps = Parser.parseSchedule(info.getFolderPath());
        logger.i("parse default time[" + (System.currentTimeMillis() - now) + "]");
        ISController defaultScheduleControl = null;
        // A folder that fails to parse still reaches the default controller, as a null control.
        if (ps != null) {
            defaultScheduleControl = ps.getControl();
        }
        defaultControl.setScheduleControl(defaultScheduleControl);
        if (programControl.isPlaying() || insertControl.isPlaying() || messageControl.isPlaying()) {
            logger.i("close default, program = " + programControl.isPlaying() + ", insert = "
                    + insertControl.isPlaying() + ",message = " + messageControl.isPlaying());
            defaultControl.close(2);
            return false;
        } else {
            if (info.getProgramParam().isEnable())
                defaultControl.onPlayReady();
            else {
                logger.i("close default because the enable is false");
                defaultControl.close(2);
            }
            return true;
        }
    }

    private boolean playNormalSchedule(PlayInfo info) {
        logger.i("play enter!");
        long now = System.currentTimeMillis();
        // On a parse failure, programControl still gets onPlayReady with a null control, and the
        // method returns true.
        PlaySchedule ps = Parser.parseSchedule(info.getFolderPath());
        logger.i("parse time[" + (System.currentTimeMillis() - now) + "]");
        if (ps == null) {
            logger.i("play error ps == null");
            scheduleControl = null;
        } else {
            schedule = ps;

            scheduleControl = ps.getControl();
            // isScheduleModeMatch accepts every mode, so this branch is not taken while that
            // holds.
            if (!isScheduleModeMatch(schedule.getScheduleModeType())) {
                logger.i("play schedule type not match the devices!");
                programControl.setScheduleControl(null);
                programControl.onPlayReady();
                EventBus.getDefault().post(DMBEvent.PROGRAM_NOT_MATCH_DEVICE);
                return false;
            }
        }
        programControl.setScheduleControl(scheduleControl);
        programControl.onPlayReady();
        return true;
    }

    public void closeProgram() {
        logger.i("close program");
        programControl.close(2);
    }

    /**
     * Stops the default, message and normal programs, in this order so that the normal one's
     * stop does not bring the default back.
     */
    public void stopPlay() {
        logger.i("stop play");
        defaultControl.close(2);
        messageControl.close(2);
        programControl.close(2);
    }

    /**
     * Builds every controller's current page again, after the screen turned.
     */
    public void refresh() {
        programControl.player.reload();
        insertControl.player.reload();
        messageControl.player.reload();
        defaultControl.player.reload();
    }

    /**
     * Checks run in this order: an empty time window is rejected, an insert whose end time has
     * passed is dropped, an insert that has not begun is deferred, and only then is the insert
     * played.
     */
    public void playInsertProgram(PlayInfo insertInfo) {
        if (insertInfo == null || insertInfo.isEmpty()) {
            logger.e("insertProgram  is null!");
            return;
        }
        logger.i("play insert folder=" + insertInfo.getFolderPath());
        if (insertInfo.isInsertProgram()) {
            if (insertInfo.getProgramParam().getEndTime() <= insertInfo.getProgramParam()
                    .getBeginTime()) {// 插节目开始时间 > 结束时间
                logger.i("begin:" + insertInfo.getProgramParam().getBeginTime() + ", end:"
                        + insertInfo.getProgramParam().getEndTime());
                return;
            }
            if (insertInfo.getProgramParam().getEndTime() <= System.currentTimeMillis()) {
                logger.i("The insert program is over!");
                return;
            }
            // Deferral example: begin 2500 ms ahead gives 2500/1000 + 1 = 3 seconds. The added
            // second lets the timer fire after the begin time, so the replay passes this check.
            if (insertInfo.getProgramParam().getBeginTime() >= System.currentTimeMillis()) {
                logger.i("The insert program is not at time");
                pendingInsertInfo = insertInfo;
                if (insertTimer != null) {
                    insertTimer.cancel();
                    insertTimer.setListener(null);
                }
                insertTimer = new CountdownTimer();
                insertTimer.setListener(insertTimeOverListener);
                long delaySeconds = (insertInfo.getProgramParam().getBeginTime() - System
                        .currentTimeMillis()) / 1000 + 1;
                insertTimer.startTimer(delaySeconds);
                return;
            }

            // The insert is starting now, so any timer still waiting for an earlier deferred
            // insert is cancelled.
            if (insertTimer != null) {
                insertTimer.cancel();
                insertTimer.setListener(null);
            }

            // Program type 2 is a full program folder and is played by programControl until the
            // insert's end time. Any other type is read as a single material and built into a
            // one-window program.
            if (insertInfo.getProgramParam().getProgramType() == 2) {
                Program program;
                if (insertControl.isPlaying())
                    insertControl.close(3);
                if (TextUtils.isEmpty(insertInfo.getSpecialProgramId())) {
                    program = Parser.parseProgram(insertInfo.getFolderPath());
                } else {
                    program = Parser.parseProgram(insertInfo.getFolderPath(),
                            insertInfo.getSpecialProgramId());
                }
                // This return comes before defaultControl.close, so a parse failure leaves the
                // default program as it was.
                if (program == null) {// 节目内部是空的
                    logger.i("The insert program XML is error!");
                    return;
                }
                program.setFolderPath(insertInfo.getFolderPath());
                program.setType(Program.TYPE_INSERT_PROGRAM);
                program.setUpdateDataSource(insertInfo.getUpdateDataSource());
                PlayDurationManager.getInstance().destroy(false);
                programControl.playProgram(program, insertInfo.getProgramParam().getEndTime());

            } else {
                // Clearing here and again inside playInsertMaterial means that a material which
                // later fails to load still stops the running insert.
                this.clearInsert();
                this.playInsertMaterial(insertInfo);
            }
            defaultControl.close(2);
            return;
        }
        logger.i("Not insert program:" + insertInfo.getProgramParam().getFolderName());
    }

    private void playInsertMaterial(PlayInfo info) {
        EhomeInsertInfo ehomeInfo = EhomeInsertInfo.getInstance(info.getFolderPath());
        if (ehomeInfo == null) {
            logger.i("No insert material information.");
            return;
        }
        Program program = this.buildInsertProgram(ehomeInfo, info);
        if (program == null) {
            logger.i("The insert material is error.");
            return;
        }
        this.clearInsert();
        program.setType(Program.TYPE_INSERT_MATERIAL);
        // Reads the one window that buildInsertProgram creates; app windows are played by
        // programControl as an insert program, all others by insertControl.
        Windows windows = program.getCurrentPage().getWindows().get(0);
        if (windows.getWindowType() == MaterialType.APP) {
            program.setType(Program.TYPE_INSERT_PROGRAM);
            programControl.playProgram(program, info.getProgramParam().getEndTime());
        } else {
            insertControl.playProgram(program, info.getProgramParam().getEndTime());
        }
        logger.i("close insert before insert material of program");
        defaultControl.close(2);

    }

    /**
     * Wraps a single material into a looping, screen-sized program with one page and one window on
     * layer 1. The page time comes either from the insert window (end minus begin: 10:00 to 10:30
     * gives 1,800,000 ms) or from the material's own play duration.
     */
    public Program buildInsertProgram(EhomeInsertInfo ehomeInfo, PlayInfo info) {
        if (info == null) {
            logger.i("No playInfo.");
            return null;
        }
        Material material = Parser.parseMaterial(info.getFolderPath(), ehomeInfo.getInsertMaterial()
                .getmTextId());
        if (material == null) {
            logger.i("The insert material don't exists.");
            return null;
        }
        Program program = new Program();
        program.setLoopPlay(true);
        program.setProgramWidth(DMBApplication.screenWidth).setProgramHeight(DMBApplication.screenHeight);
        program.setType(Program.TYPE_INSERT_MATERIAL);
        Page page = new Page();
        PageBasicInfo basicInfo = new PageBasicInfo();
        basicInfo.setPlayDurationMode("selfDefine").setPlayDuration(
                6048 * 1000);
        page.setBasicInfo(basicInfo);
        if (ehomeInfo.getInsertMaterial().getPlayMode().equals("byEndTime")) {
            page.setPlayTime(info.getProgramParam().getEndTime()
                    - info.getProgramParam().getBeginTime());
        } else {
            page.setPlayTime(ehomeInfo.getInsertMaterial().getPlayDuration());
        }
        program.addPage(page);
        Windows windows = new Windows();
        Position position = ehomeInfo.getPosition();
        logger.i("insert position:" + position.toString());
        // Only the height is compared. When it matches the screen, the position is used unscaled
        // even if the width differs. Example of scaling: a 1920x1080 screen and a 960x540 image
        // give a scale of 2.0 on each axis, so x 100 becomes 200.
        if (DMBApplication.screenHeight == position.getImageHeight()) {
            windows.setPosition(position);
        } else {
            // scale the position from the image size to the screen size
            Position calPos = new Position();
            float scale;
            scale = DMBApplication.screenWidth * 1.0f / position.getImageWidth();
            calPos.setPositionX((int) (position.getPositionX() * scale));
            calPos.setWidth((int) (position.getWidth() * scale));
            scale = DMBApplication.screenHeight * 1.0f / position.getImageHeight();
            calPos.setPositionY((int) (position.getPositionY() * scale));
            calPos.setHeight((int) (position.getHeight() * scale));
            windows.setPosition(calPos);
            logger.i("calc position:" + calPos.toString());
        }
        page.addWindow(windows);
        WinMaterialInfo materialInfo = new WinMaterialInfo();
        materialInfo.setMaterialType(material.getMaterType());
        windows.setMaterialInfo(materialInfo);
        windows.setLayerNo(1);
        PlayItemParam pip = new PlayItemParam();
        pip.setSwitchEffect(12);
        pip.setFolderPath(info.getFolderPath());
        pip.setMaterialNo(material.getId());
        PlayDuration duration = new PlayDuration();
        duration.setDurationType("selfDefine").setDuration(6048 * 1000);
        pip.setPlayDuration(duration);
        pip.setPageTime(ehomeInfo.getPageTime());
        pip.setScrollSpeed(ehomeInfo.getScrollSpeedWeb());
        pip.setCharEffect(ehomeInfo.getCharactersEffect());
        // App-type static materials go into the window's app item list, and all other materials
        // into its play item list.
        if (material.getStaticMaterial() != null
                && MaterialType.APP.getName().equals(
                        material.getStaticMaterial().getStaticMaterialType())) {
            windows.addAppItem(pip);
        } else {
            windows.addPlayItem(pip);
        }
        return program;
    }

    /**
     * When insertControl is idle, programControl is closed instead, because type-2 insert programs
     * play there. The pending timer is dropped as well, so a deferred insert will not start
     * afterwards.
     */
    public void clearInsert() {
        if (insertControl.isPlaying()) {
            insertControl.close(3);
        } else {
            programControl.close(3);
        }
        if (insertTimer != null) {
            insertTimer.cancel();
            insertTimer.setListener(null);
            insertTimer = null;
        }
    }

    /**
     * An empty message list clears and closes the message controller instead of playing nothing.
     */
    public void playInsertMessage(InsertCharacter character) {
        if (character == null) {
            logger.i("cHaracter is null ");
            return;
        }
        logger.i("insert message");
        if (character.getMessageList().isEmpty()) {
            logger.i("close insert message because no message");
            messageControl.setScheduleControl(null);
            messageControl.close(2);
            return;
        }

        // insert
        this.messageControl.playInsertCharacter(character);
    }

    /**
     * Acts only on paths ending in _tmp. Example: /data/prog/mat/45_tmp gives id 45 and folder
     * /data/prog/mat; the material parsed from these is sent to programControl as a MaterialEvent.
     * When the last underscore comes before the last slash, substring throws and the method
     * returns quietly.
     */
    public void replaceMaterial(PlayInfo playInfo) {
        if (playInfo.isEmptyMaterial()) {
            logger.i("replace material path is empty");
            return;
        }
        String path = playInfo.getMaterialPath();
        logger.i("replace material:" + path);
        if (!path.endsWith("_tmp")) {
            return;
        }
        int idEnd = path.lastIndexOf('_');
        int idStart = path.lastIndexOf('/') + 1;
        String matId;
        try {
            matId = path.substring(idStart, idEnd);

        } catch (Exception e) {
            return;
        }
        String folder = path.substring(0, idStart - 1);
        Material material = Parser.parseMaterial(folder, matId);
        if (material == null) {
            logger.i("replace material don't exists.");
            return;
        }
        logger.i("path:" + material.getPath() + ", enc:" + material.getMaterialEncrypt());
        // 通知材料更换
        MaterialEvent me = new MaterialEvent();
        me.setPath(material.getPath());
        me.setSecret(material.getMaterialEncrypt());
        programControl.postMaterialEvent(me);
    }

    /**
     * Counts only the normal and insert controllers; message and default materials are not
     * included.
     */
    public int countMaterialType(MaterialType materialType) {
        return programControl.getMaterialCount(materialType) + insertControl.getMaterialCount(materialType);
    }

    /**
     * The default controller gets the data only while it plays; programControl always gets it.
     */
    public void handleExternalData(ExternalData data) {
        if (data == null) {
            return;
        }
        if (defaultControl.isPlaying()) {
            defaultControl.sendExternalData(data);
        }
        this.programControl.sendExternalData(data);
    }

    /**
     * Leaves every controller field null. After this, only getInstance, which builds a new
     * instance once destroy has cleared it, or start are safe entry points.
     */
    private void releaseControllers() {
        // Timers are detached before the controllers are released, so no timer callback runs into
        // a controller field that has been set to null.
        DmbPreferences.unregisterListener(this);
        if (preTimer != null) {
            preTimer.pause();
            preTimer.setListener(null);
            preTimer = null;
        }
        if (insertTimer != null) {
            insertTimer.cancel();
            insertTimer.setListener(null);
            insertTimer = null;
        }
        pendingInsertInfo = null;
        if (this.programControl != null) {
            this.programControl.release();
            this.programControl = null;
        }

        if (this.insertControl != null) {
            this.insertControl.release();
            this.insertControl = null;
        }
        if (this.messageControl != null) {
            this.messageControl.release();
            this.messageControl = null;
        }
        if (this.defaultControl != null) {
            this.defaultControl.release();
            this.defaultControl = null;
        }
    }

    /**
     * Clears the singleton, so isDestroyed turns true and the next getInstance builds a fresh
     * controller set.
     */
    public void destroy() {

        logger.i("On destroy Play Controller");
        releaseControllers();
        instance = null;
    }

    /**
     * 播放状态变化事件
     */
    @Override
    public void onEvent(ProgramPlayStateEvent state) {
        // A start event stops the default program, unless the default itself started, and is
        // forwarded. A stop event is rewritten to state 1 while a normal or insert program still
        // plays, or while a message plays with a message inside its time window. If the default
        // stopped, or is not playing, the event is forwarded as is. Otherwise the default is
        // resumed, and the event is not posted.
        if (state == null)
            return;
        logger.i("state type:" + state.getProgramType() + ":" + state.isPlaying());
        if (state.isPlaying()) {// 事件开始播放
            if (state.getProgramType() != Program.TYPE_DEFAULT) {
                logger.i("close default after play other program");
                defaultControl.stop(2);
            }
            EventBus.getDefault().post(state);
            return;
        }
        if (programControl.isPlaying() || insertControl.isPlaying()
                || (messageControl.isPlaying() && hasInsertMessageNow())) {
            logger.i("has Program normal :" + programControl.isPlaying() + ", insert :"
                    + insertControl.isPlaying() + ", insertMessage :" + messageControl.isPlaying());
            state.setState(1);
            EventBus.getDefault().post(state);
            return;
        }
        if ((state.getProgramType() == Program.TYPE_DEFAULT || !defaultControl.isPlaying())) {
            EventBus.getDefault().post(state);
            return;
        }
        defaultControl.resume();

    }

    /**
     * Checks in priority order: normal, then default, then insert.
     */
    public ProgramController.PlayRecord getCurrentPlayState() {
        if (programControl.isPlaying()) {
            logger.i("ProgramPlay");
            return programControl.currentRecord;
        }
        if (defaultControl.isPlaying()) {
            logger.i("DefaultPlay");
            return defaultControl.currentRecord;
        }
        if (insertControl.isPlaying())
            return insertControl.currentRecord;
        return null;
    }

    /**
     * Gives an empty string, never null, when no controller is playing.
     */
    public String getCurrentPlayName() {
        ProgramController.PlayRecord r = getCurrentPlayState();
        return r != null ? r.getProgramId() : "";
    }

    /**
     * Returns null before any schedule has parsed. The id and name come from the schedule while
     * the normal program plays and from the device's default program while the default plays;
     * otherwise only the play path is set.
     */
    public ProgramParam getPlayingParam() {
        ProgramParam pp = new ProgramParam();
        pp.setPlayPath(ScheduleParam.getStorePath());
        if (programControl == null) {
            logger.i("mProgramControl==null");
            return null;
        }
        if (schedule == null) {
            logger.i("mScheduleData==null");
            return null;
        }
        if (programControl.isPlaying()) {
            logger.i("ProgramPlay");
            pp.setId(schedule.getId());
            pp.setName(schedule.getScheduleName());
        } else if (defaultControl.isPlaying()) {
            logger.i("DefaultPlay");
            ProgramParam p = DeviceManager.getScheduleParam().getDefaultProgram();
            pp.setId(p.getId());
            pp.setName(p.getName());
        }
        return pp;
    }

    /**
     * Maps programControl's state codes 0 and 2 to 4, 1 to 3, 7 to 1 and 8 to 2. Any other state,
     * for example 5, gives 0.
     */
    public static int getPlayStatus() {
        int status = getInstance().programControl.getPlayState();
        logger.i("play status=" + status);
        if (status == 0) {
            return 4;
        }
        if (status == 1) {
            return 3;
        }
        if (status == 2) {
            return 4;
        }
        if (status == 7) {
            return 1;
        }
        if (status == 8) {
            return 2;
        }
        return 0;
    }

    /**
     * Runs on an EventBus background thread; DMBEvents other than publish, start and stop leave
     * the status unchanged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void updateInsertstatus(DMBEvent event) {
        if (event != null) {
            if (event.isEvent(EventType.PUBLISH_INSERT))
                insertPlayStatus = 2;
            else if (event.isEvent(EventType.START_INSERT))
                insertPlayStatus = 3;
            else if (event.isEvent(EventType.STOP_INSERT)) {
                insertPlayStatus = 1;
            }
        }

    }

    public int getInsertPlayStatus() {
        // Status 2 stays until updateInsertstatus changes it. Otherwise it is recomputed: 3 if
        // insertControl plays or programControl reports state 2, else 1.
        if (insertPlayStatus == 2) {
            return insertPlayStatus;
        }
        if (getInstance().insertControl.isPlaying()) {
            insertPlayStatus = 3;
        } else {
            int status = getInstance().programControl.getPlayState();
            if (status == 2) {
                insertPlayStatus = 3;
            } else {
                insertPlayStatus = 1;
            }
        }
        logger.i("insert play status=" + insertPlayStatus);
        return insertPlayStatus;
    }

    /**
     * Replays the device's stored insert program, marked enabled, and the default insert message
     * through ProgramApi, each only when its controller is playing now.
     */
    public void rePlay() {
        logger.i("rePlayMessage");
        if (getInstance().insertControl.isPlaying()) {
            ProgramParam pp = DeviceManager.getScheduleParam().getInsertProgram();
            pp.setEnable(true);
            ProgramApi.playInsertProgram(new PlayInfo(pp));
        }
        if (getInstance().messageControl.isPlaying()) {
            InsertCharacter ic = InsertCharacter.getDefaultMessage();
            ProgramApi.playInsert(ic);
        }

    }

    /**
     * True when the current time falls strictly between the begin and end of any message in the
     * default insert message list; false also when there is no default message.
     */
    private boolean hasInsertMessageNow() {
        InsertCharacter ic = InsertCharacter.getDefaultMessage();
        if (ic == null) {
            logger.e("character is null!");
            return false;
        }
        for (InsertMessage m : ic.getMessageList()) {
            if (Calendar.getInstance().after(m.getBeginTime())
                    && Calendar.getInstance().before(m.getEndTime())) {
                logger.i("has InsertCharacter now! message start:[" + m.getBeginTime().getTime()
                        + "],end:[" + m.getEndTime().getTime() + "],now:["
                        + Calendar.getInstance().getTime() + "]");
                return true;
            }
        }
        return false;
    }

    private boolean isScheduleModeMatch(int schedulemode) {
        // every schedule mode is accepted
        return true;
    }

    /**
     * Replays the deferred insert through playInsertProgram, which checks its time window again
     * before it plays.
     */
    private TimeOverListener insertTimeOverListener = new TimeOverListener() {
        @Override
        public void onTimeOver() {
            logger.i("mInsertTimeOver: ");
            if (pendingInsertInfo != null) {
                playInsertProgram(pendingInsertInfo);
                pendingInsertInfo = null;
                if (insertTimer != null) {
                    insertTimer.setListener(null);
                }
            }
        }
    };
}
