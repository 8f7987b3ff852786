package com.lanrivio.program;

import com.alibaba.fastjson.JSONObject;
import com.data.entity.DynamicPicInfo;
import com.data.entity.EhomeQueueData;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.e.progress.DownloadStateManager;
import com.lanrivio.e.progress.DownloadStats;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.WeatherData;
import com.lanrivio.http.entity.UpdateWindowData;
import com.lanrivio.playcontrol.PageController;
import com.lanrivio.playcontrol.PlayController2;
import com.lanrivio.window.capture.CaptureInfo;
import com.melrovo.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The playback engine as the rest of the program sees it. Every member hands on to
 * PlayController2 (and through it the program controllers and PageController), or to
 * DownloadStateManager for the download ring.
 */
public class ProgramApi {
    private static final Logger logger = Logger.getLogger("ProgramApi", "PROGRAM");

    /**
     * Whether the program storage is usable; MainActivity keeps it in step with the SD card.
     */
    private static boolean enabled = false;

    /**
     * The controller, registered on the EventBus for the insert status events. After release
     * the next call builds and registers a new one.
     */
    private static PlayController2 controller() {
        PlayController2 pc = PlayController2.getInstance();
        if (!EventBus.getDefault().isRegistered(pc)) {
            EventBus.getDefault().register(pc);
        }
        return pc;
    }

    public static void init() {
        logger.i("init");
        controller();
    }

    /**
     * Stops every controller and removes their windows.
     */
    public static void release() {
        logger.i("release");
        if (PlayController2.isDestroyed()) {
            return;
        }
        PlayController2 pc = PlayController2.getInstance();
        if (EventBus.getDefault().isRegistered(pc)) {
            EventBus.getDefault().unregister(pc);
        }
        pc.destroy();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        logger.i("enabled=" + enable);
        enabled = enable;
    }

    /**
     * Plays the normal schedule.
     */
    public static boolean tryPlay(PlayInfo info) {
        return controller().playProgram(info);
    }

    /**
     * Plays the preview schedule at its start time.
     */
    public static boolean playPreview(PlayInfo info) {
        return controller().playPreview(info);
    }

    /**
     * Plays the default schedule unless another program is playing.
     */
    public static boolean playDefault(PlayInfo info) {
        return controller().playDefault(info);
    }

    /**
     * Plays the insert program or material, now or at its begin time.
     */
    public static void playInsertProgram(PlayInfo info) {
        controller().playInsertProgram(info);
    }

    public static void playInsert(InsertCharacter character) {
        controller().playInsertMessage(character);
    }

    /**
     * Replaces a material of the playing program by its downloaded "_tmp" file.
     */
    public static void replaceMaterial(PlayInfo info) {
        controller().replaceMaterial(info);
    }

    /**
     * The platform's "stop play": the normal, default and message programs stop.
     */
    public static void stopPlay() {
        controller().stopPlay();
    }

    /**
     * Ends the insert program or material.
     */
    public static void finishProgram() {
        controller().clearInsert();
    }

    public static void stopProgram() {
        controller().closeProgram();
    }

    /**
     * Builds the current pages again, after the screen turned.
     */
    public static void refresh() {
        controller().refresh();
    }

    public static int getPlayState() {
        controller();
        return PlayController2.getPlayStatus();
    }

    public static int getPlayStateForStorage() {
        return controller().getInsertPlayStatus();
    }

    public static ProgramParam getProgramParam() {
        return controller().getPlayingParam();
    }

    public static PageController getPlayerControl() {
        return controller().getProgramControl().getPageController();
    }

    public static int getMaterialStatus(MaterialType type) {
        return controller().countMaterialType(type);
    }

    public static void sendExternalData(ExternalData data) {
        controller().handleExternalData(data);
    }

    public static void sendQueueData(EhomeQueueData data) {
        controller().handleExternalData(data);
    }

    public static void sendDynamicPicInfo(DynamicPicInfo info) {
        controller().handleExternalData(info);
    }

    public static void sendCaptureInfo(CaptureInfo info) {
        controller().handleExternalData(info);
    }

    public static void updateWeather(WeatherData data) {
        controller().handleExternalData(data);
    }

    public static void playPopImage(DynamicPicInfo info) {
        controller().handleExternalData(info);
    }

    public static void sendJsonData(JSONObject json) {
        getPlayerControl().processAlarmDataSource(json);
    }

    public static void updateWindows(ArrayList<UpdateWindowData> list) {
        getPlayerControl().updateWindows(list);
    }

    /**
     * Shows or hides the download ring.
     */
    public static void setDownloading(boolean show) {
        DownloadStateManager.getInstance().setDownloading(show);
    }

    public static void setDownloadStats(DownloadStats stats) {
        DownloadStateManager.getInstance().updateStats(stats);
    }

    public static void updateDownloadStats(DownloadStats stats) {
        DownloadStateManager.getInstance().updateStats(stats);
    }

    public static void updateProgress(DownloadStats stats) {
        DownloadStateManager.getInstance().updateStats(stats);
    }
}
