/*
 * Starts a replacement-material download and, once it completes, hands the downloaded file to the
 * program layer to replace the material. repalceMaterial fills one reused NetUpdateParam from the
 * command, registers the inner listener on the shared ScheduleDownLoadClient and then connects.
 * The client later calls onSuccess with the download folder. The command object is kept in
 * mReplaceMaterial because the listener's filename filter reads its material id when that callback
 * arrives, so it must be stored before connect is called.
 */
package com.galneno.replaceMaterial;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.ServerParam;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.program.ProgramApi;
import com.galneno.DownLoadListener;
import com.galneno.FlieUtils;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.bean.NetUpdateParam;
import com.galneno.bean.UpdataType;
import com.galneno.replaceMaterial.bean.EhomeReplaceMaterial;
import com.qualarex.devicesdk.SdkUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class ReplaceManager {

    private static final Logger LOGGER = Logger.getLogger("ReplaceManager", "TCP");
    private NetUpdateParam mNetUpdateParam = new NetUpdateParam();
    private ScheduleDownLoadClient mScheduleDownLoadClient;
    private ReplaceMaterialDownLoadListener mDownloadListener = new ReplaceMaterialDownLoadListener();
    private EhomeReplaceMaterial mReplaceMaterial;

    public void repalceMaterial(EhomeReplaceMaterial replaceMaterial) {
        LOGGER.i("repalceMaterial"+replaceMaterial.toString());
        this.mReplaceMaterial = replaceMaterial;
        // With distributed deployment the command's own server IP is used; otherwise the device's
        // configured server IPv4 takes its place. The port always comes from the command.
        if (SdkUtils.getInstance().isSupportDistributeDeploy()) {
            mNetUpdateParam.setServerIp(replaceMaterial.getServerIp());
        } else {
            ServerParam serverParam =  DeviceManager.getServerParam();
            mNetUpdateParam.setServerIp(serverParam.getIpV4());
        }
        mNetUpdateParam.setServePort(replaceMaterial.getServerPort());
        mNetUpdateParam.setTimingId(0);
        mNetUpdateParam.setUpdateId(replaceMaterial.getMaterialId());
        mNetUpdateParam.setUpdateType(UpdataType.UPDATE_TYPE_REPLACE_MATERIAL.getValue());
        mNetUpdateParam.setUpdateSeq(replaceMaterial.getMaterialSeq());
        // Parameters and listener are handed to the shared client before connect is called, so the
        // connection starts with this command's id, type and sequence, and its results reach this
        // manager's listener.
        mScheduleDownLoadClient = ScheduleDownLoadClient.getInstance();
        mScheduleDownLoadClient.initParam(mNetUpdateParam);
        mScheduleDownLoadClient.setLisenter(mDownloadListener);
        LOGGER.e("mNetUpdateParam:" + mNetUpdateParam.toString());
        mScheduleDownLoadClient.connect(mNetUpdateParam.getServerIp(), replaceMaterial.getServerPort());
    }

    private class ReplaceMaterialDownLoadListener implements DownLoadListener {
        @Override
        public void onSuccess(String path, int type) {
            LOGGER.i("onSuccess");
            // Only replacement-material results are acted on; a result of any other type reaching
            // this listener is ignored.
            if (type == UpdataType.UPDATE_TYPE_REPLACE_MATERIAL.getValue()) {
                LOGGER.i("replaceMaterial");
                List<File> fileList = FlieUtils.listFilesInDirWithFilenameFilter(path, new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        // Matches the exact name materialId + "_tmp": for material id 17, only a
                        // file named 17_tmp is accepted.
                        return filename.equals(mReplaceMaterial.getMaterialId() + "_tmp");
                    }
                },false);
                // A null listing ends the callback, and an empty one also does nothing. With
                // several matches only the first is used.
                if (fileList == null ){
                    return;
                }
                if (fileList.size() > 0) {
                    String fileName = fileList.get(0).getAbsolutePath();
                    LOGGER.i("fileName:" + fileName);
                    // The absolute path of the matched file is wrapped in a PlayInfo, which
                    // ProgramApi.replaceMaterial receives.
                    PlayInfo playInfo = new PlayInfo(fileName);
                    ProgramApi.replaceMaterial(playInfo);
                }
            }
        }

        @Override
        public void onProgress(final long total, final long current) {

        }

        @Override
        public void onError(int state) {

        }
    }
}
