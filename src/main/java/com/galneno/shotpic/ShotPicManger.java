/*
 * Starts a dynamic-picture download for a screenshot command, forwards the downloaded folder to
 * the program layer, and sends cancel requests as external data. shotPic fills a reused
 * NetUpdateParam, registers the inner listener on the shared ScheduleDownLoadClient and connects.
 * The client then calls onSuccess with the folder once the download completes. mShotPicInfo is
 * stored before connecting because the listener reads its shot id in that callback.
 */
package com.galneno.shotpic;

import com.data.entity.DynamicPicInfo;
import com.melrovo.log.Logger;
import com.lanrivio.device.entity.ServerParam;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.program.ProgramApi;
import com.galneno.DownLoadListener;
import com.galneno.ScheduleDownLoadClient;
import com.galneno.bean.NetUpdateParam;
import com.galneno.bean.UpdataType;
import com.galneno.shotpic.bean.ShotPicInfo;
import com.qualarex.devicesdk.SdkUtils;

import java.io.File;

public class ShotPicManger {
    private static final Logger LOGGER = Logger.getLogger("ShotPicManger", "WINDOW");
    private NetUpdateParam mNetUpdateParam = new NetUpdateParam();
    private ShotDownLoadListener mDownloadListener = new ShotDownLoadListener();
    private ScheduleDownLoadClient mScheduleDownLoadClient;
    private ShotPicInfo mShotPicInfo;

    public void shotPic(ShotPicInfo shotPicInfo) {
        LOGGER.d("shotPic,shotPicInfo" + shotPicInfo.toString());
        this.mShotPicInfo = shotPicInfo;
        // With distributed deployment the command's IP is used; otherwise the device's configured
        // server IPv4 is used. The port always comes from the command.
        if (SdkUtils.getInstance().isSupportDistributeDeploy()) {
            mNetUpdateParam.setServerIp(shotPicInfo.getServerIP());
        } else {
            ServerParam serverParam =  DeviceManager.getServerParam();
            mNetUpdateParam.setServerIp(serverParam.getIpV4());
        }
        mNetUpdateParam.setServePort(shotPicInfo.getServerPort());
        mNetUpdateParam.setTimingId(0);
        mNetUpdateParam.setUpdateId(shotPicInfo.getShotId());
        mNetUpdateParam.setUpdateType(UpdataType.UPDATE_TYPE_DYNAMIC_PIC.getValue());
        // The sequence and timing id are both fixed at 0, and the shot id serves as the update id.
        mNetUpdateParam.setUpdateSeq(0L);
        mScheduleDownLoadClient = ScheduleDownLoadClient.getInstance();
        mScheduleDownLoadClient.initParam(mNetUpdateParam);
        mScheduleDownLoadClient.setLisenter(mDownloadListener);
        LOGGER.e("mNetUpdateParam:" + mNetUpdateParam.toString());
        mScheduleDownLoadClient.connect(mNetUpdateParam.getServerIp(), shotPicInfo.getServerPort());
    }

    public void cancelShotPic() {
        LOGGER.d("cancelShotPic");
        // Sends external data of type 2 with no material id. The overload below sends the same
        // request with one material id added.
        ExternalData externalData = new ExternalData(2);
        ProgramApi.sendExternalData(externalData);
    }

    public void cancelShotPic(String materialId) {
        LOGGER.d("cancelShotPic");
        ExternalData externalData = new ExternalData(2);
        externalData.addMaterialId(materialId);
        ProgramApi.sendExternalData(externalData);
    }

    private class ShotDownLoadListener implements DownLoadListener {
        @Override
        public void onSuccess(String filePath, int type) {
            LOGGER.i("onSuccess");
            // Only dynamic-picture results are handled; any other type is ignored.
            if (type == UpdataType.UPDATE_TYPE_DYNAMIC_PIC.getValue()) {
                LOGGER.i("shotPic");
                DynamicPicInfo dynamicPicInfo = new DynamicPicInfo();
                String fileName = filePath + File.separator + mShotPicInfo.getShotId();
                LOGGER.i("fileName:" + fileName);
                // DynamicPicInfo is given the download folder rather than the per-shot path built
                // above. parsePlatPopImg reads from that folder before the info is sent to the
                // program layer.
                dynamicPicInfo.setPathFolder(filePath);
                dynamicPicInfo.parsePlatPopImg(filePath);
                ProgramApi.sendDynamicPicInfo(dynamicPicInfo);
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
