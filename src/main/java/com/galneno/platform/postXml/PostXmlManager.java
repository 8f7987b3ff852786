/*
 * Takes a command to publish schedule XML, connects the shared download client to the server, and
 * turns the received files into a PrivateData describing the materials to fetch, which it hands to
 * PrivateDataManager. postSchedule must run first: it fills mNetUpdateParam and cmdPostPublishXml,
 * and the listener reads both when a callback arrives. On success, XML-file updates are moved into
 * a schedule folder and their update type is derived from the private data's command id; other
 * updates take the client's type. Errors either reconnect against a limited retry counter or read
 * stored schedule records to set scheduleType. tryCreatePrivateData and getPrivateUpdateType
 * convert between update types and command ids in opposite directions.
 */
package com.galneno.platform.postXml;

import android.os.SystemClock;
import android.text.TextUtils;

import com.database.api.EhomePostScheduleApi;
import com.database.api.ScheduleQueryApi;
import com.database.entity.ScheduleInfo;
import com.melrovo.log.Logger;
import com.lanrivio.device.entity.ServerParam;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.StaticMaterial;
import com.lanrivio.http.PrivateDataManager;
import com.lanrivio.http.entity.BreakPointInfo;
import com.lanrivio.http.entity.MaterialBean;
import com.lanrivio.http.entity.PrivateData;
import com.lanrivio.util.FileUtil;
import com.galneno.DownLoadListener2;
import com.galneno.FlieUtils;
import com.galneno.ScheduleFloder;
import com.galneno.bean.EhomePostSchedule;
import com.galneno.bean.NetUpdateParam;
import com.galneno.bean.UpdataType;
import com.qualarex.communication.cmddata.CmdPostPublishXml;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.devicesdk.SdkUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostXmlManager {
    private static final Logger LOGGER = Logger.getLogger("PostXmlDownLoadClient", "EHOME");
    private static ScheduleInfo mScheduleInfo = null;
    /**
     * Last command given to postSchedule; the download listener passes it to tryCreatePrivateData
     * so its effective time and insert info reach the built PrivateData.
     */
    private CmdPostPublishXml cmdPostPublishXml;
    /**
     * The order of steps matters: the parameters are set before initParam, and the listener is
     * attached before connect, so callbacks from this connection see this command's server and
     * update type. Results come back through mDownloadListener rather than as a return value.
     */
    public void postSchedule(CmdPostPublishXml cmdPostSchedule) {
        LOGGER.i("postSchedule");
        cmdPostPublishXml=cmdPostSchedule;
        // With distributed deployment the server address comes from the command itself; otherwise
        // the IPv4 address from the device's stored server settings is used, while the port always
        // comes from the command.
        if(SdkUtils.getInstance().isSupportDistributeDeploy()){
            mNetUpdateParam.setServerIp(cmdPostSchedule.getServerIP());
        }else {
            ServerParam serverParam= DeviceManager.getServerParam();
            mNetUpdateParam.setServerIp(serverParam.getIpV4());
        }
        mNetUpdateParam.setServePort(cmdPostSchedule.getServerPort());
        // This stored update type later decides in onSuccess whether the received files are
        // handled as a set of XML files to move into the schedule folder.
        mNetUpdateParam.setUpdateType(cmdPostSchedule.getUpdataType().getValue());
        LOGGER.i("mNetUpdateParam:" + mNetUpdateParam.toString());

        // The client is a shared singleton, so re-initialising it here replaces whatever
        // parameters and listener an earlier call set.
        mPostXmlDownLoadClient = PostXmlDownLoadClient.getInstance();
        mPostXmlDownLoadClient.initParam(mNetUpdateParam,cmdPostSchedule);
        mPostXmlDownLoadClient.setLisenter(mDownloadListener);
        // A transceiver left from an earlier call is stopped before connecting again; the null
        // check covers the case where none has been created.
        if(mPostXmlDownLoadClient.getTransceiver()!=null) {
            mPostXmlDownLoadClient.getTransceiver().stop();
        }
        mPostXmlDownLoadClient.connect(mNetUpdateParam.getServerIp(), mNetUpdateParam.getServePort());
    }
    /**
     * Does not touch the download client directly; cancellation is broadcast as
     * DMBEvent.CANCEL_PUBLISH on the default EventBus for whichever subscriber handles it.
     */
    public void cancelPostSchedule() {
        LOGGER.i("cancelSchedule");
        EventBus.getDefault().post(DMBEvent.CANCEL_PUBLISH);
    }
    /**
     * Depends only on its arguments. A private-data XML already in the folder takes precedence and
     * is returned unchanged; otherwise one is assembled from the folder's material files and the
     * command. A null command is allowed and just leaves effective time and insert info unset.
     */
    public static  PrivateData tryCreatePrivateData(BreakPointInfo info, CmdPostPublishXml cmdPostPublishXml) {
        LOGGER.i("FOLDER : " + info.getPathFolder());
        PrivateData privateData;

        privateData = Parser.parsePrivateData(info.getPathFolder());
        if (privateData != null) {
            LOGGER.d("create private data from xml");
        } else {
            LOGGER.d("create private by isapi");
            privateData = new PrivateData();
            // The update type is mapped to a command id, the reverse of getPrivateUpdateType. For
            // example, EFFECTIVE_SCHEDULE gives 20002, and getPrivateUpdateType turns 20002 back
            // into EFFECTIVE_SCHEDULE only when an effective time is present, which is set below
            // from the command. Unknown types fall back to 20002 and are logged.
            int commandId;
            int updateType = info.getUpdateType();
            if(updateType == UpdataType.UPDATE_TYPE_NORMAL.getValue()) {
                commandId = 20002;
            } else if(updateType == UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue()) {
                commandId = 20003;
            } else if(updateType == UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue()) {
                commandId = 20004;
            } else if(updateType == UpdataType.UPDATE_TYPE_UPGRADE.getValue()) {
                commandId = 20006;
            } else if(updateType == UpdataType.UPDATE_TYPE_INTELLIGENCE_SCHEDULE.getValue()) {
                commandId = 20010;
            } else if(updateType == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue()) {
                commandId = 20002;
            } else {
                commandId = 20002;
                LOGGER.e("update type is not support:" + updateType);
            }
            privateData.setCommandId(commandId);
            privateData.setStorageInfo(DeviceManager.getPlatStorageInfo());
            List<MaterialBean> materialBeans = privateData.getList();
            String folderPath = info.getPathFolder();
            LOGGER.i("FOLDER 2: " + folderPath);
            File file = new File(folderPath);
            // listFiles returns null when the path is not a directory or cannot be read; the early
            // return then gives a PrivateData with command id and storage info but no materials.
            // An existing empty folder gives an empty array and simply skips the loop.
            File[] files = file.listFiles();
            if (files == null) {
                LOGGER.e("this folder is empty" + folderPath);
                return privateData;
            }
            for(int i = 0; i < files.length; i++) {
                File f = files[i];
                LOGGER.i("material:" + f.getName());
                // Only files whose names start with material are parsed. One that fails to parse
                // or has no static material is skipped, so the list can end up shorter than the
                // number of such files.
                if (f.getName().startsWith("material")) {
                    Material material = Parser.parseMaterial(f);
                    if (material == null) {
                        LOGGER.e("material parse failed");
                        continue;
                    }
                    StaticMaterial staticMaterial = material.getStaticMaterial();
                    if (staticMaterial == null) {
                        continue;
                    }
                    MaterialBean materialBean = new MaterialBean();
                    materialBean.setMaterialId(material.getId());
                    materialBean.setUrl(staticMaterial.getStaticMaterialurl());
                    materialBean.setUuid(staticMaterial.getUuid());
                    materialBeans.add(materialBean);
                }
            }
            // The effective time is copied whenever a command is present, even if empty; insert
            // info is copied only when the command carries a terminal-control part.
            if (cmdPostPublishXml != null) {
                privateData.setEffectiveTime(cmdPostPublishXml.getEffectiveTime());
                CmdTerminalControl cmdTerminalControl=cmdPostPublishXml.getCmdInsertTallVersion();
                if(cmdTerminalControl!=null) {
                    privateData.setInsertInfo(cmdTerminalControl.getInsertInfo());
                }
            }
        }
        return privateData;
    }

    private PostXmlDownLoadClient mPostXmlDownLoadClient;
    private ScheduleFloder scheduleFloder = new ScheduleFloder();
    /**
     * One listener instance is reused for every postSchedule call and reads mNetUpdateParam and
     * cmdPostPublishXml at callback time, so a new postSchedule before a callback changes what
     * that callback sees.
     */
    private PostXmlDownLoadListener mDownloadListener=new PostXmlDownLoadListener();
    /**
     * Starts as UPDATE_XML_FILE and is changed only through setScheduleUpdateType, which
     * retryDownLoad calls.
     */
    private int scheduleType = UpdataType.UPDATE_TYPE_UPDATE_XML_FILE.getValue();
    private String mPreTime = null;
    /**
     * Reconnect budget for error 104 in onError. It is decremented on each reconnect and is not
     * reset by postSchedule, so every connection this manager makes shares it.
     */
    protected int RETRY_TIME = 5;
    /**
     * Filled by postSchedule; field initialisers run before any method, so the object already
     * exists when postSchedule first writes to it.
     */
    private NetUpdateParam mNetUpdateParam = new NetUpdateParam();

    private class PostXmlDownLoadListener implements DownLoadListener2 {
        @Override
        public void onProgress(long downloadSize, long totalSize) {
        }
        @Override
        public void onSuccess(String path,int updateType,int terId) {
            int update_type;
            LOGGER.i("onSuccess:"+mNetUpdateParam.getUpdateType()+"path:"+path);
            if (mNetUpdateParam.getUpdateType() == UpdataType.UPDATE_TYPE_UPDATE_XML_FILE.getValue()) {
                PrivateData data = Parser.parsePrivateData(path);
                if (data != null) {
                    update_type=getPrivateUpdateType(data);
                }
                else{
                    update_type=0;
                }
                // The folder is initialised for update_type before getFolderPath is read below, so
                // the destination follows the type derived just above.
                scheduleFloder.initFolder(update_type, false);
                scheduleFloder.delAllXMLFloder();
                // Only names ending in .xml are moved; the check is case-sensitive, so a file
                // ending in .XML stays where it was downloaded.
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".xml");
                    }
                };
                List<File> sourceFiles = FlieUtils.listFilesInDirWithFilenameFilter(path, filter, false);
                if(sourceFiles != null) {
                    for(File srcfile : sourceFiles){
                        File desfile = new File(scheduleFloder.getFolderPath(), srcfile.getName());
                        // Missing parent directories are created. A failed mkdirs is only logged
                        // and the move is still attempted; a failed move is also just logged, so
                        // one bad file does not stop the rest.
                        if (!desfile.getParentFile().exists()) {
                            if (!desfile.getParentFile().mkdirs()) {
                                LOGGER.e("des dirs error!");
                            }
                        }
                        boolean ret = FileUtil.moveFile(srcfile, desfile);
                        if(!ret) {
                            LOGGER.e("move src:" + srcfile.getAbsolutePath() + " to des:" + desfile.getAbsolutePath() + " error!");
                        } else {
                            LOGGER.d("move src:" + srcfile.getAbsolutePath() + " to des:" + desfile.getAbsolutePath() + " succ!");
                        }
                    }
                }
                // From here path points at the schedule folder, so BreakPointInfo and
                // tryCreatePrivateData read the moved files rather than the download location.
                path=scheduleFloder.getFolderPath();
            }
            else{
                update_type=mPostXmlDownLoadClient.getUpdateType();
                LOGGER.d("update Type is " + update_type);
            }
            PrivateDataManager privateDataManager = PrivateDataManager.getInstance();
            BreakPointInfo breakPointInfo=new BreakPointInfo();
            breakPointInfo.setPathFolder(path);
            breakPointInfo.setTerId(terId);
            breakPointInfo.setUpdateType(update_type);
            LOGGER.e("updateType:"+update_type+"folder:"+path);
            privateDataManager.startDownload(tryCreatePrivateData(breakPointInfo,cmdPostPublishXml),breakPointInfo);
        }
        @Override
        public void onError(int errorProgram) {
            switch (errorProgram){
                case 104:
                    // Once the budget is used up, the transceiver is stopped and no further
                    // reconnects are attempted for this manager.
                    if(RETRY_TIME <= 0) {
                        mPostXmlDownLoadClient.getTransceiver().stop();
                        return;
                    }
                    SystemClock.sleep(10);
                    // Reconnects only when a transceiver exists and has no socket, and only then
                    // counts a retry; with RETRY_TIME starting at 5, this allows at most five
                    // reconnects.
                    if(mPostXmlDownLoadClient.getTransceiver()!=null && mPostXmlDownLoadClient.getTransceiver().socket == null) {
                        mPostXmlDownLoadClient.connect(mNetUpdateParam.getServerIp(), mNetUpdateParam.getServePort());
                        RETRY_TIME--;
                    }
                    break;
                case 105:
                    retryDownLoad();
                    break;
            }
        }
    }

    /**
     * Consults only the first stored ScheduleInfo and the first EhomePostSchedule. Nothing changes
     * when either query returns null or an empty list, or when the first schedule is already
     * marked as downloaded.
     */
    private void retryDownLoad() {
        List<ScheduleInfo> scheduleInfos = ScheduleQueryApi.getInstance().queryAll(ScheduleInfo.class);
        if(scheduleInfos == null){
            LOGGER.i("scheduleInfos is null");
            return;
        }
        if(scheduleInfos.size()== 0){
            LOGGER.i("scheduleInfos.size()==0");
            return;
        }
        boolean isDownLoadCompleted = scheduleInfos.get(0).getIsDownLoadCompleted();
        if(!isDownLoadCompleted){
            LOGGER.i("Is not DownLoadCompleted");
            List<EhomePostSchedule> postSchedules = EhomePostScheduleApi.getInstance().queryAll(EhomePostSchedule.class);
            if(postSchedules == null){
                LOGGER.i("postSchedules is null");
                return;
            }
            if(postSchedules.size() == 0){
                LOGGER.i("postSchedules.size()==0");
                return;
            }
            EhomePostSchedule eHomePostSchedule = postSchedules.get(0);
            int isDefaultSchedual = eHomePostSchedule.getIsDefaultSchedual();
            // Both checks can apply; the effective-time check runs second, so a default schedule
            // that also has an effective time ends up as EFFECTIVE_SCHEDULE.
            if(isDefaultSchedual == 1){
                setScheduleUpdateType(UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue());
            }
            if(eHomePostSchedule.getEffectiveTime() != null && !eHomePostSchedule.getEffectiveTime().isEmpty() && eHomePostSchedule.getEffectiveTime().length() != 0){
                setScheduleUpdateType(UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue());
            } 
            if(getScheduleUpdateType() == UpdataType.UPDATE_TYPE_NORMAL.getValue()
                    || getScheduleUpdateType() == UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue()){
            } else if(getScheduleUpdateType() == UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue()){
            }
        }
    }

    public int getScheduleUpdateType() {
        return scheduleType;
    }

    public void setScheduleUpdateType(int updateType) {
        this.scheduleType = updateType;
    }
    /**
     * Maps a command id back to an update type: 20001 and 20003 both give INSERT_PROGRAM, 20002
     * depends on whether an effective time is present, and any unlisted id, like null input, gives
     * NORMAL.
     */
    private int getPrivateUpdateType(PrivateData privateData) {
        if(privateData == null) {
            LOGGER.e("privateData is null");
            return UpdataType.UPDATE_TYPE_NORMAL.getValue();
        }
        LOGGER.e("privateData:"+privateData.toString());
        int update_type;
        int commandCode = privateData.getCommandId();
        switch (commandCode) {
            case 20001:
                update_type = UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue();
                break;
            case 20002:
                if (!TextUtils.isEmpty(privateData.getEffectiveTime())) {
                    update_type = UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue();
                } else {
                    update_type = UpdataType.UPDATE_TYPE_NORMAL.getValue();
                }
                break;
            case 20003:
                update_type = UpdataType.UPDATE_TYPE_INSERT_PROGRAM.getValue();
                break;
            case 20004:
                update_type = UpdataType.UPDATE_TYPE_INSERT_MATERIAL.getValue();
                break;
            case 20006:
                update_type = UpdataType.UPDATE_TYPE_UPGRADE.getValue();
                break;
            case 20008:
                update_type = UpdataType.UPDATE_TYPE_DYNAMIC_PIC.getValue();
                break;
            case 20007:
                update_type = UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE.getValue();
                break;
            case 20009:
                update_type = UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE.getValue();
                break;
            case 20010:
                update_type = UpdataType.UPDATE_TYPE_INTELLIGENCE_SCHEDULE.getValue();
                break;
            default:
                update_type = UpdataType.UPDATE_TYPE_NORMAL.getValue();
                break;
        }
        return update_type;
    }


}
