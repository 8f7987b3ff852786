package com.lanrivio.face;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.sdkxml.material.NormalIPC;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.face.deploy.LocalFaceDeploy;
import com.lanrivio.face.hik.HikAlarmDeployer;
import com.lanrivio.program.ProgramApi;
import com.qualarex.communication.CommunicateService;
import com.qualarex.communication.cmddata.CmdIntelligenceReport;
import com.qualarex.devicesdk.SDKApi;

import java.util.ArrayList;

/**
 * 描述: 问询设备获取智能识别信息 <br>
 * <p>
 */
public class AlarmDeployManager implements CaptureResultListener {
    /**
     * 日志标签
     */
    private static String TAG = "SetupAlarmManager";
    private static final Logger logger = Logger.getLogger(TAG, "PAP");
    private static AlarmDeployManager instance;
    /**
     * Null until the first deployIpc; after that it is kept across calls and replaced only when
     * the required type changes.
     */
    private DeployDevice deployer;

    private AlarmDeployManager() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public synchronized static AlarmDeployManager getInstance() {
        if (instance == null) {
            instance = new AlarmDeployManager();
        }
        return instance;
    }

    /**
     * 描述: 部署图片截取 <br>
     * <p>
     */
    public int deployIpc(NormalIPC ipcInfo, boolean subscribe) {
        // Returns -1 without touching the current deployer or the saved preferences.
        if (ipcInfo == null || ipcInfo.getIpAddress() == null) {
            logger.e("ipc info is null!!");
            return -1;
        }

        String ip = ipcInfo.getIpAddress().getIpAddress();
        String optimalIp = SDKApi.getApi().getOptimalIp();
        int type = 1;
        if ("0.0.0.0".equals(ip) || (optimalIp != null && optimalIp.equals(ip))) {
            type = 1;
        } else {
            type = 2;
        }

        if (deployer != null) {
            // 同一个类型则重用
            if (deployer.getType() == type) {
                // A deployer of the same type is stopped and reused, so its SDK init is not
                // repeated. A different type is stopped, has its listener dropped and is replaced.
                deployer.stop();
            } else {
                deployer.stop();
                deployer.release();
                deployer = createDeployer(type);
            }
        } else {
            deployer = createDeployer(type);
        }
        // Passing this as the listener routes results from either deployer type into
        // onCaptureResult.
        int ret = deployer.deploy(ipcInfo, this, subscribe);
        // 如果是订阅成功则保存到配置文件里
        if (subscribe) {
            // Only a subscribe that returns 0 is saved, and a failed subscribe leaves earlier
            // saved info as it is. An unsubscribe clears the saved info whatever deploy returned.
            if (ret == 0) {
                DmbPreferences.setAlarmIpcInfo(ipcInfo);
            }
        } else {
            DmbPreferences.clearAlarmIpcInfo();
        }
        return ret;
    }

    private DeployDevice createDeployer(int type) {
        DeployDevice deployDevice;
        if (type == 1) {
            deployDevice = new LocalFaceDeploy();
        } else {
            deployDevice = new HikAlarmDeployer();
        }
        // Each new deployer is initialised with the application context before use; its return
        // value is not used here, so deploy follows regardless.
        deployDevice.init(DMBApplication.getContext());
        return deployDevice;
    }

    /**
     * 描述: 识别结果回传到服务器 <br>
     * <p>
     */
    @Override
    public void onCaptureResult(ArrayList<CmdIntelligenceReport.CaptureLibResult> result) {
        // A null batch is logged and dropped; an empty list is still reported.
        if (result == null) {
            logger.e("capture result is null!!!!");
            return;
        }
        logger.i("report capture result : " + result.size());
        CmdIntelligenceReport intelligenceReport = new CmdIntelligenceReport();
        intelligenceReport.setDeviceID(SDKApi.getApi().getSerialNumber());
        // The program id is set only when a player control and a current program both exist;
        // otherwise the results are sent without one.
        if (ProgramApi.getPlayerControl() != null) {
            Program program = ProgramApi.getPlayerControl().getProgram();
            if (program != null) {
                // 设置节目id
                for(CmdIntelligenceReport.CaptureLibResult single : result){
                    single.setProgramId(program.getId());
                    logger.d("programId: "+single.getProgramId());
                }
            }
        }
        // The same list that was passed in is attached, so the program ids set above appear in the
        // report.
        intelligenceReport.setCaptureLibResult(result);
        intelligenceReport.setEventType("captureResult");
        CommunicateService.getInstance().reportServerData(
                DMBEvent.create(EventType.EVENT_INTELLIGENT_INFO_REPORT).setObj(intelligenceReport));
    }
}
