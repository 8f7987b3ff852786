/*
 * Maps incoming command objects to handler classes and builds a new handler for each request. One
 * lazily created singleton holds three lookup tables, all filled once in its constructor: one
 * keyed by the runtime class of a CmdData, one by a terminal control command name, and one by the
 * ordinal of a QueueInfoType. Each getter looks up a class and instantiates it through its
 * no-argument constructor. A missing entry or any reflection failure yields null, so callers must
 * check the result. After construction the tables are only read.
 */
package com.qualarex.communication.datacontroller;

import android.util.ArrayMap;
import android.util.SparseArray;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdAlarmIpc;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdDeployInfoListCap;
import com.qualarex.communication.cmddata.CmdEventAlarmReport;
import com.qualarex.communication.cmddata.CmdExternalData;
import com.qualarex.communication.cmddata.CmdEzInsert;
import com.qualarex.communication.cmddata.CmdEzPostSchedule;
import com.qualarex.communication.cmddata.CmdInsertMessage;
import com.qualarex.communication.cmddata.CmdIsapiReleaseCancel;
import com.qualarex.communication.cmddata.CmdMgrCap;
import com.qualarex.communication.cmddata.CmdPlayInfo;
import com.qualarex.communication.cmddata.CmdPopPic;
import com.qualarex.communication.cmddata.CmdPostProgramCap;
import com.qualarex.communication.cmddata.CmdPostPublishXml;
import com.qualarex.communication.cmddata.CmdPostSchedule;
import com.qualarex.communication.cmddata.CmdPostScheduleCap;
import com.qualarex.communication.cmddata.CmdReplaceMaterial;
import com.qualarex.communication.cmddata.CmdSpecialInsert;
import com.qualarex.communication.cmddata.CmdTerminalConfig;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.cmddata.CmdTerminalStatus;
import com.qualarex.communication.cmddata.CmdTransData;
import com.qualarex.communication.cmddata.CmdTransDataCap;
import com.qualarex.communication.cmddata.CmdTransFlexableData;
import com.qualarex.communication.cmddata.CmdUpdateDataSource;
import com.qualarex.communication.cmddata.CmdUpdateDsCap;
import com.qualarex.communication.cmddata.CmdWeather;
import com.qualarex.communication.cmddata.QueueInfoType;
import com.qualarex.communication.datacontroller.terminalcontroller.CancelController;
import com.qualarex.communication.datacontroller.terminalcontroller.InsertController;
import com.qualarex.communication.datacontroller.terminalcontroller.PlayController;
import com.qualarex.communication.datacontroller.terminalcontroller.PublishStatusController;
import com.qualarex.communication.datacontroller.terminalcontroller.RestoreConfigController;
import com.qualarex.communication.datacontroller.terminalcontroller.StopInsertController;
import com.qualarex.communication.datacontroller.thirdController.CaptureController;
import com.qualarex.communication.datacontroller.thirdController.PopPicController;
import com.qualarex.communication.datacontroller.thirdController.ShotController;
import com.qualarex.communication.datacontroller.thirdController.TableController;
import com.qualarex.communication.datacontroller.thirdController.TransDataCapController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ManagerControllerFactory {
    private static final Logger LOGGER = Logger.getLogger("ManagerControllerFactory", "EHOME");
    /**
     * Volatile so that the double-checked locking in getInstance hands out a fully constructed
     * instance; without it another thread could see the reference before the constructor's map
     * writes are visible.
     */
    private static volatile ManagerControllerFactory sManagerControllerFactory = null;

    /**
     * The outer null check avoids taking the lock on every call. The inner check, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static ManagerControllerFactory getInstance(){
        if(sManagerControllerFactory == null){
            synchronized (ManagerControllerFactory.class){
                if(sManagerControllerFactory == null){
                    sManagerControllerFactory = new ManagerControllerFactory();
                }
            }
        }
        return sManagerControllerFactory;
    }
    /**
     * The map fields are declared below, but their initializers run before this constructor body,
     * so the maps already exist when it fills them. Putting the same key twice keeps the last
     * value, as HashMap.put does.
     */
    private ManagerControllerFactory(){
        mMap.put(CmdPostSchedule.class, PostScheduleController.class);
        mMap.put(CmdTerminalConfig.class, TerminalConfigController.class);
        mMap.put(CmdWeather.class, WeatherController.class);
        mMap.put(CmdPopPic.class, PopPicController.class);
        mMap.put(CmdTerminalStatus.class, TerminalStatusController.class);
        mMap.put(CmdReplaceMaterial.class, ReplaceMaterialController.class);
        mMap.put(CmdInsertMessage.class, InsertMessageController.class);
        mMap.put(CmdPostPublishXml.class, PostPublishXmlController.class);
        mMap.put(CmdTransData.class, TransDataController.class);
        mMap.put(CmdTransFlexableData.class, TransFlexableController.class);
        mMap.put(CmdTerminalControl.class, TerminalCtrlController.class);
        mMap.put(CmdExternalData.class, ExternalDataController.class);
        mMap.put(CmdPlayInfo.class, PlayInfoController.class);
        mMap.put(CmdAlarmIpc.class, AlarmIpcController.class);
        mMap.put(CmdSpecialInsert.class, SpecialInsertController.class);
        mMap.put(CmdEzInsert.class, _ezInsertController.class);
        mMap.put(CmdEzPostSchedule.class, _ezPostScheduleController.class);
        mMap.put(CmdMgrCap.class, MgrCapController.class);
        mMap.put(CmdPostProgramCap.class, PostProgramCapController.class);
        mMap.put(CmdPostScheduleCap.class, PostScheduleCapController.class);
        mMap.put(CmdDeployInfoListCap.class, DeployInfoListCapController.class);
        mMap.put(CmdUpdateDataSource.class, UpdateDataSourceController.class);
        mMap.put(CmdEventAlarmReport.class, EventAlarmReportController.class);
        mMap.put(CmdEventAlarmReport.class, EventAlarmReportController.class);
        mMap.put(CmdIsapiReleaseCancel.class, IsapiReleaseCancleController.class);
        mMap.put(CmdUpdateDsCap.class, UpdateDsCapController.class);
        mMap.put(CmdTransDataCap.class, TransDataCapController.class);

        // Several names share one class; for example, startPlay and stopPlay both yield a new
        // PlayController. Lookup is an exact, case-sensitive string match.
        mTerminalMap.put("startPlay", PlayController.class);
        mTerminalMap.put("stopPlay", PlayController.class);
        mTerminalMap.put("insert", InsertController.class);
        mTerminalMap.put("stopInsert", StopInsertController.class);
        mTerminalMap.put("cancelInsert", CancelController.class);
        mTerminalMap.put("restoreConfig", RestoreConfigController.class);
        mTerminalMap.put("publishStateShow", PublishStatusController.class);
        mTerminalMap.put("publishStateHide", PublishStatusController.class);

        // Keys are enum ordinals, so reordering the QueueInfoType constants changes which type
        // each entry answers to. Callers must pass the ordinal, not some other code.
        mExternalMap.put(QueueInfoType.DATA_INFO_TYPE.ordinal(), TableController.class);
        mExternalMap.put(QueueInfoType.COMMAND_INFO_TYPE.ordinal(), TableController.class);
        mExternalMap.put(QueueInfoType.COMMAND_DYNAMIC_CANCEL.ordinal(), ShotController.class);
        mExternalMap.put(QueueInfoType.COMMAND_CAPTURE_PIC_START.ordinal(), CaptureController.class);
        mExternalMap.put(QueueInfoType.COMMAND_CAPTURE_PIC_CANCEL.ordinal(), CaptureController.class);
    }

    /**
     * Keyed by exact runtime class. getController does not walk superclasses, so a subclass of a
     * registered command finds nothing here.
     */
    private HashMap<Class<? extends CmdData>, Class<? extends BaseController>> mMap = new HashMap<>();
    /**
     * Raw Class values. The getters assign them to Class<BaseController>, so each value must be a
     * BaseController subtype with an accessible no-argument constructor.
     */
    private Map<String, Class> mTerminalMap = new ArrayMap<>();
    private SparseArray<Class> mExternalMap = new SparseArray<>();
    /**
     * 根据类获取对应的controller
     * @param cmdData 包含信息特殊命令
     */
    public BaseController getController(CmdData cmdData) {
        // Returns null when the command's class has no entry or instantiation fails. A null
        // cmdData throws inside the try and also ends as null.
        BaseController controller = null;
        try {
            Class clazz = mMap.get(cmdData.getClass());
            if(clazz != null)
                controller = (BaseController) clazz.newInstance();
            else LOGGER.e("can't find the class :" + cmdData);
        } catch (Exception e) {
            LOGGER.e(e.getMessage());
            e.printStackTrace();
        }
        return controller;
    }
    /**
     * 根据类获取对应的controller
     * @param cmdData 上传xml对应的命令
     */
    public BaseTransController getTransXmlController(CmdData cmdData) {
        // This runs outside the try, so a null cmdData throws here instead of returning null.
        LOGGER.i("CmdData" + cmdData.getClass().getName());
        BaseTransController controller = null;
        try {
            // Scans every key and takes the first whose class equals cmdData's class or is a
            // subclass of it. HashMap iteration order is unspecified, so when several keys match,
            // which one wins is not fixed.
            Iterator<Class<? extends CmdData>> iterator = mMap.keySet().iterator();
            while(iterator.hasNext()){
                Class<? extends CmdData> next = iterator.next();
                if(cmdData.getClass().isAssignableFrom(next)){
                    // If the mapped class is not a BaseTransController, the cast throws
                    // ClassCastException, which the catch turns into a null result.
                    controller = (BaseTransController) mMap.get(next).newInstance();
                    break;
                }
            }
        } catch (Exception e) {
            LOGGER.e(e.getMessage());
            e.printStackTrace();
        }
        return controller;
    }
    /**
     * 根据命令的操作获取对应的controller
     * @param cmname  中心下发命令名字
     */
    public BaseController getTerminalController(String cmname){
        BaseController baseController = null;
        try {
            // An unregistered name gives a null class, which is logged and returns null.
            Class<BaseController> clazz = mTerminalMap.get(cmname);
            if(clazz != null)
                baseController = clazz.newInstance();
            else LOGGER.e("Can't not find co type :" +cmname );
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.e(e.getMessage());
        }
        return baseController;
    }

    /**
     * Looks up by QueueInfoType ordinal. Unlike the other getters, an unknown type returns null
     * without logging.
     */
    public BaseController getExternalDataController(int type) {
        BaseController baseController = null;
        try {
            Class<BaseController> clazz = mExternalMap.get(type);
            if(clazz != null)
                baseController = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.e(e.getMessage());
        }
        return baseController;
    }
}
