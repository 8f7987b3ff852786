/*
 * Clears all playing content when a set command arrives. It moves the play directory aside, then
 * resets schedule parameters, the program and the insert message. After a short pause it restarts
 * playback and deletes the moved directory on a background thread. Get, post and delete do
 * nothing.
 */
package com.qualarex.communication.datacontroller;

import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.lanrivio.activity.StartInitThread;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.program.ProgramApi;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPlayInfo;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.qualarex.storage.StorageApi;

import java.io.File;

public class PlayInfoController extends BaseTransController<CmdPlayInfo> {
    private static final Logger LOGGER = Logger.getLogger("PlayInfoController", "EHOME");
    @Override
    public void handleSetData(CmdData cmdData) {
        LOGGER.i("clear all program");

        // The status is set first, before any of the clearing work runs.
        cmdData.setCmdStatus(-1014);
        String path = BasicSetting.getPlayPath();
        // The old content is moved aside here and deleted only at the end on a separate thread, so
        // this handler does not wait for the recursive delete.
        final String delpath = renameFile(path);
        DeviceManager.recoverScheduleParam();
        ProgramApi.release();
        StorageApi.setInsertMsg(new InsertCharacter());
        try {
            // Waits 500 ms between releasing the program and restarting playback; an interrupt
            // only cuts the wait short.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        StartInitThread.restartPlayProgram();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs a shell rm -rf on whatever path renameFile returned.
                SDKApi.getApi().execCommand("rm -rf " + delpath);
            }
        }).start();

    }
    /**
     * Moves the directory to a sibling named infoData1 and returns that absolute path. For an
     * empty path, or one that is not an existing directory, it returns the input unchanged. A
     * failed rename is only logged.
     */
    private String renameFile(String oldPath) {
        if(TextUtils.isEmpty(oldPath)){
            LOGGER.i("path is null!");
            return oldPath;
        }
        File file = new File(oldPath);
        if(!file.isDirectory() || !file.exists()){
            LOGGER.i("file is not exists!");
            return oldPath;
        }
        File newFile = new File(file.getParent(), "infoData" + 1 );
        if(!file.renameTo(newFile)){
            LOGGER.i("rename file" + file.getName()+ " to " + newFile.getName() + " fail!");
        }
        return  newFile.getAbsolutePath();
    }

    @Override
    public Class<CmdPlayInfo> bean() {
        return CmdPlayInfo.class;
    }

    @Override
    public void handleGetData(CmdData cmdData) {

    }

    @Override
    public void handlePostData(CmdPlayInfo cmdData) {

    }

    @Override
    public void handleDeleteData(CmdPlayInfo cmdData) {

    }
}
