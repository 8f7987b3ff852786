/*
 * Connects the terminal to CommunicateApi as a lazily created singleton; init must run first,
 * because it creates the callbacks that later calls use. CommunicateListener.onStatus records the
 * protocol and online state and starts the cloud components once. onServerData turns each inbound
 * message into a reply. Binary bodies are decoded with Gson into ServerData, mapped by command id
 * through EhomeDataAdapter and iCommCallback, and written back into the same bean. ISAPI requests
 * go either to IsapiProtocolParser or, through processIsapiData, to a per-URI adapter. Outbound,
 * reportEvent sends each DMBEvent type as a binary or ISAPI upload, or stores it.
 */
package com.qualarex.communication;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.communicate.bean.BinaryBean;
import com.melrovo.communicate.bean.BinaryFilter;
import com.melrovo.communicate.bean.IsapiBean;
import com.melrovo.communicate.bean.RemoteData;
import com.melrovo.communicate.bean.ServerStatus;
import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.communicate.openapi.OnEventListener;
import com.melrovo.log.Logger;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.util.JsonUtils;
import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.AlarmReport;
import com.dalmedor.protocol.serversdk.bean.TerminalStatusParam;
import com.hk.dorratro.IsapiConst;
import com.hk.dorratro.OssSdk;
import com.hk.dorratro.ezDevSdk;
import com.lanrivio.activity.DMBApplication;
import com.qualarex.communication.adapter.CmdAdapter;
import com.qualarex.communication.adapter.CmdXmlAdapter;
import com.qualarex.communication.cmddata.CmdAlarmReport;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdIntelligenceReport;
import com.qualarex.communication.cmddata.CmdTerminalStatus;
import com.qualarex.communication.cmddata.PlayDurationReport;
import com.qualarex.communication.cmddata.WeatherInfoReport;
import com.qualarex.communication.ehome.EhomeCommCallback;
import com.qualarex.communication.ehome.ICommCallback;
import com.qualarex.communication.ehome.adapter.EhomeAlarmReportAdapter;
import com.qualarex.communication.ehome.adapter.EhomeDataAdapter;
import com.qualarex.communication.ehome.adapter.EhomeIsapiAdapter;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;
import com.qualarex.communication.ehome.bean.ResponseStatus;
import com.qualarex.communication.isapi.IsapiBeanCallback;
import com.qualarex.communication.isapi.IsapiBeanCallbackImpl;
import com.qualarex.communication.isapi.IsapiProtocolParser;
import com.qualarex.communication.isapi.upload.DmbUploadManager;
import com.qualarex.communication.isapi.util.SecretUtil;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.storage.StorageApi;
import com.google.gson.Gson;

/**
 * 通信模块服务
 */

public class CommunicateService {

    private static final String TAG = "Communicate";

    private static final Logger LOGGER = Logger.getLogger(TAG, "EHOME");

    /**
     * The instance is created on the first getInstance call and never cleared in this class.
     */
    private static CommunicateService communicateService;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = -1;
    /**
     * This is the value of sendIsapiData that PlayDurationCount treats as a failed send; it equals
     * STATUS_OFFLINE only by value.
     */
    public static final int ERROR_REPORT = -1;

    public static synchronized CommunicateService getInstance() {
        if (communicateService == null) {
            communicateService = new CommunicateService();
        }
        return communicateService;
    }

    private CommunicateListener commiunicateListener;
    private HandlerThread monitorThread;
    /**
     * Set in init. processIsapiData calls it without a null check, so init must precede any ISAPI
     * traffic.
     */
    protected ICommCallback iCommCallback;
    private IsapiBeanCallback isapiBeanCallback;
    /**
     * 通信类型 EHOME ISAPI
     */
    private String protocol;
    /**
     * 终端在线状态
     */
    private int onLineStatus = STATUS_OFFLINE;
    /**
     * This flag is never reset, so the cloud components start at most once per instance, even
     * across offline and online cycles.
     */
    private boolean cloudStarted;

    //同步时使用定义的配置类型
    private String CONFIG[] = new String[]{"defaultSchedule"};
    private String CONTROL[] = new String[]{"startPlay", "stopPlay", "insert", "stopInsert", "cancelInsert", "stopDownloadSchedule", "pushDynamicData"};

    /**
     * Calling init again replaces the listener and callbacks with new instances. Three binary
     * filter strings are registered: every id in binaryCmd, command 88 limited by CONFIG and
     * command 83 limited by CONTROL. Every ISAPI path is registered after them.
     */
    public void init(Context mContext) {
        commiunicateListener = new CommunicateListener();
        iCommCallback = new EhomeCommCallback();
        isapiBeanCallback = new IsapiBeanCallbackImpl();
        CommunicateApi.get().init(mContext);
        BinaryFilter binaryFilter = new BinaryFilter();
        binaryFilter.addArray(CommonCmd.binaryCmd);
        String filter = binaryFilter.getFilterStr();
        String filterConfig = binaryFilter.getFilterWithParam(88, BinaryFilter.createArrayParam("configType", CONFIG));//配置参数
        String filterControl = binaryFilter.getFilterWithParam(83, BinaryFilter.createArrayParam("controlType", CONTROL));//控制参数
        LOGGER.d("binary string : " + filter);
        //设置监听器
        CommunicateApi.get().setOnEventChangeListener(commiunicateListener);
        CommunicateApi.get().addFilters(new String[]{filter, filterConfig, filterControl});
        // This loop only logs; the paths are registered in a single call below.
        for(int i =0;i<CommonCmd.isapiUrl.length;i++){
            LOGGER.d(CommonCmd.isapiUrl[i]);
        }
        CommunicateApi.get().addFilters(CommonCmd.isapiUrl);

    }

    /**
     * 监听在线状态及服务端下发数据
     */
    private class CommunicateListener implements OnEventListener {

        @Override
        public void onStatus(ServerStatus status) {
            LOGGER.i("device online status :" + status.getStatus()
                    + "protocol:" + status.getProtocol());
            protocol = status.getProtocol();
            if (onLineStatus != status.getStatus()) { //修改离线、在线状态时通知
                LOGGER.i("device online status change");
                onLineStatus = status.getStatus();
                DeviceManager.notifyListeners(DeviceManager.ParamType.DEVICE_STATUS);
            }
            if (onLineStatus == STATUS_ONLINE && "EZSDK".equals(protocol)) {
                startCloud();
            }
        }

        @Override
        public RemoteData onServerData(RemoteData remoteData) {
            switch (remoteData.getHeader().getMsgType()) {
                case "BINARY":
                    BinaryBean binaryBean = (BinaryBean) remoteData;
                    String bodyJson = binaryBean.getBeanBody();
                    Log.d(TAG, "MSG_BINARY recv: " + bodyJson);
                    ServerData serverData = null;
                    try {
                        // The class comes from the name carried in the message. Only subclasses of
                        // ServerData are decoded; any other class, or any exception during lookup
                        // or parsing, leaves serverData null.
                        Class mClass = Class.forName(binaryBean.getClsName());
                        if (ServerData.class.isAssignableFrom(mClass)) {
                            serverData = (ServerData) new Gson().fromJson(bodyJson, mClass);
                            LOGGER.i("MSG_BINARY trans data: " + serverData.toString());
                        } else {
                            LOGGER.e("this class is not support");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (serverData == null) {
                        return null;
                    }

                    Log.d(TAG, "cmdid:" + serverData.getCmdId());
                    Log.d(TAG, "cmdType:" + serverData.getCmdType());
                    serverData = processBinaryData(serverData);
                    //不支持的命令不回应
                    if ((null == serverData) || (serverData.getCmdStatus() == ErrCode.NOT_RETURN)) {
                        Log.d(TAG, " not return: ");
                        return null;
                    }

                    // The reply reuses the incoming bean, keeping its header and class name and
                    // replacing only the body.
                    bodyJson = new Gson().toJson(serverData);
                    Log.d(TAG, "MSG_BINARY return: " + bodyJson);
                    binaryBean.setBeanBody(bodyJson);
                    return binaryBean;
                case "ISAPI":
                    try {
                        Log.i(TAG, "on receive isapi msg :" + remoteData.getHeader().getProtocol());
                        IsapiBean isapiBean = (IsapiBean) remoteData;
                        Log.d(TAG, "MSG_ISAPI: " + isapiBean.toString());
                        // For "EZSDK" the parser handles the request, and the bean is returned
                        // without this class setting its IsapiStr. Any exception in this branch
                        // yields null.
                        if (remoteData.getProtocol().equals("EZSDK")) {
                            IsapiProtocolParser isapiProtocolController = new IsapiProtocolParser();
                            isapiProtocolController.setIsapiBeanCallback(isapiBeanCallback);
                            isapiProtocolController.onReceive(isapiBean);
                        } else {
                            isapiBean = processIsapiData(isapiBean);
                            Log.d(TAG, "on ret isapi: " + isapiBean.getIsapiStr());
                        }
                        return isapiBean;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "on receive isapi error :" + e.toString());
                        return null;
                    }
            }
            return null;
        }
    }

    /**
     * The cloud link (EZSDK) needs the device file of the cloud SDK, the cloud SDK, object storage with its access token and the
     * upload manager; they start once, the first time the link is online.
     */
    private synchronized void startCloud() {
        if (cloudStarted) {
            return;
        }
        cloudStarted = true;
        LOGGER.i("start cloud sdk");
        // The cloud SDK reads the device's identity from /data/dev_info.
        SecretUtil.createDevInfoFile(SDKApi.getApi().getSerialNumber(), SDKApi.getApi().getVerificationCode());
        ezDevSdk.getInstance().init();
        OssSdk.getInstance().init(DMBApplication.getContext());
        OssSdk.getInstance().getToken(SDKApi.getApi().getSerialNumber());
        DmbUploadManager.getInstance().init();
        DmbUploadManager.getInstance().start();
    }

    /**
     * 处理私有serverData
     *
     * @param binaryData
     * @return
     */
    private ServerData processBinaryData(ServerData binaryData) {
        ServerData retData = null;
        if (null == iCommCallback) {
            return retData;
        }
        LOGGER.d("processBinaryData: " + binaryData.getClass().getSimpleName());
        LOGGER.i("cmdID: " + binaryData.getCmdId());
        CmdAdapter mAdapter = EhomeDataAdapter.get(binaryData.getCmdId());
        if (null == mAdapter) {
            LOGGER.e("cmd adapter not found ");
            return retData;
        }

        CmdData inData = mAdapter.transCmdData(binaryData);

        if (null == inData) {
            LOGGER.e("inData is null ");
            return retData;
        } else {
            LOGGER.i("cmd type : " + (inData.getOptType() == CmdData.OPT_SET ? "SET" : "GET"));
        }
        CmdData retCmdData = iCommCallback.onServerData(inData);//获取返回值
        LOGGER.i("cmd CmdStatus : " + retCmdData.getCmdStatus());
        // This writes into binaryData in place; onServerData then checks its cmdStatus for
        // NOT_RETURN.
        mAdapter.transServerData(retCmdData, binaryData);
        retData = binaryData;
        return retData;
    }

    /**
     * 处理通用ISAPI
     *
     * @param isapiData
     * @return
     */
    private IsapiBean processIsapiData(IsapiBean isapiData) {
        PostXmlRequest request = new PostXmlRequest();
        if (isapiData == null) {
            LOGGER.e("get IsapiData is null.");
            IsapiBean errorBean = new IsapiBean();
            errorBean.setIsapiStr(getErrorIsapiResponse(null, null));
            return errorBean;
        }
        LOGGER.d("processIsapiData: " + isapiData.getData());//请求内容
        String format = isapiData.getFormat();//请求方式
        String uri = isapiData.getUri();//请求命令

        String ConfigXML = isapiData.getData();
        request.setSequence(String.valueOf(isapiData.getSeq()));
        request.setConfigCmd(uri);
        request.setMethod(isapiData.getMethod());
        request.setConfigXML(ConfigXML);
        // The error reply is built before the adapter lookup, so both failure paths below share
        // it.
        String responseErrorStr = getErrorIsapiResponse(uri, format);
        LOGGER.d("request: " + request);
        CmdXmlAdapter mAdapter = EhomeIsapiAdapter.get(uri);//通过请求信令捞取对应的Adapter
        if (null == mAdapter) {
            LOGGER.e("cmd isapi adapter not found ");
            isapiData.setIsapiStr(responseErrorStr);
            return isapiData;
        }

        CmdData inData = mAdapter.transXmlData(request);//调用 对应的transXmlData

        if (null == inData) {
            LOGGER.e("inData is null ");
            isapiData.setIsapiStr(responseErrorStr);
            return isapiData;
        }
        // A format of "json" gives 1; any other format, null included, gives 2.
        inData.setCmdId("json".equals(format) ? 1 : 2);//json 格式标为1，否则标为2
        CmdData retCmdData = iCommCallback.onServerData(inData);//获取返回值
        PostXmlResponse response = new PostXmlResponse();
        mAdapter.transServerData(retCmdData, request, response);
        String retResponseStr = "";
        // An adapter that set no params, or params with neither status nor body (a POST's), on
        // success gets a plain status reply.
        Params params = response.getmParams();
        // Because && binds tighter than ||, there are four cases. Null params, or params with
        // neither status nor object, give a default ResponseStatus. A set status is used as it is.
        // A null status with an object leaves responseStatus null, and the object string becomes
        // the reply.
        ResponseStatus responseStatus = params == null || params.getResponseStatus() == null && params.getObject() == null
                ? new ResponseStatus() : params.getResponseStatus();
        if (responseStatus == null) {//如果为null则证明为isapi下发数据
            retResponseStr = response.getmParams().getObject();
        } else {
            responseStatus.setRequestURL(uri);//返回uri
            retResponseStr = responseStatus.createResponseStatus(format);
        }
        LOGGER.e("inData is  " + responseStatus);
        isapiData.setIsapiStr(retResponseStr);
        return isapiData;
    }

    /**
     * Generic failure reply: an "invalid operation" ResponseStatus in the request's format.
     */
    private String getErrorIsapiResponse(String uri, String format) {
        // uri and format may both be null when the incoming bean was null.
        PostXmlResponse responseError = new PostXmlResponse();
        ResponseStatus responseErrorStatus = new ResponseStatus();
        responseErrorStatus.setRequestURL(uri);
        responseErrorStatus.setStatusCode(IsapiConst.ISAPI_Code_Invalid_Operation);
        responseErrorStatus.setStatusString(IsapiConst.getErrMsg(IsapiConst.ISAPI_Code_Invalid_Operation));
        responseErrorStatus.setSubStatusCode(IsapiConst.getErrMsg(IsapiConst.ISAPI_Code_Invalid_Operation));
        Params paramsError = new Params(responseErrorStatus);
        responseError.setmParams(paramsError);
        return responseError.createIsapiResponse(responseErrorStatus.createResponseStatus(format), format, false);
    }

    /**
     * 直接上报私有serverData
     *
     * @param event
     */
    public void reportServerData(DMBEvent event) {
        // This delegates to reportEvent, so the same type checks apply.
        reportEvent(event);
    }

    /**
     * 判断终端是否在线
     *
     * @return true：上线，false:下线
     */
    public boolean isTerminalOnline() {
        // The terminal counts as offline until onStatus first reports 1.
        return STATUS_ONLINE == onLineStatus;
    }

    /**
     * 返回当前通信协议
     *
     * @return 当前通信协议。
     */
    public String getTerminalProol() {
        // This is null until the first onStatus call.
        return protocol;
    }

    /**
     * 发送私有数据
     *
     * @param clazzName
     * @param remoteData
     */
    public void sendBinaryData(String clazzName, String remoteData) {
        // The header is always set to protocol "EHOME" and type "BINARY_ALARM", whatever the
        // caller passes. The result of sendData is ignored.
        BinaryBean binaryBean = new BinaryBean();
        binaryBean.getHeader().setProtocol("EHOME");
        binaryBean.getHeader().setMsgType("BINARY_ALARM");
        binaryBean.setClsName(clazzName);
        binaryBean.setBeanBody(remoteData);
        CommunicateApi.get().sendData(binaryBean);
    }

    /**
     * 发送ISAPI数据
     *
     * @param type 协议类型
     * @return
     */
    public int sendIsapiData(String data, String type) {
        // Returns CommunicateApi's sendData result unchanged; PlayDurationCount compares it with
        // ERROR_REPORT.
        IsapiBean isapiBean = IsapiBean.createUpload(type);
        isapiBean.setIsapiStr(data);
        return CommunicateApi.get().sendData(isapiBean);
    }

    /**
     * 上报事件
     *
     * @param event
     */
    public void reportEvent(DMBEvent event) {
        // Each case checks the object's type before casting. A mismatch is logged, except for the
        // intelligence report, and the event is dropped. The weather case casts to String without
        // a check, so its object must be the city code as a String.
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case EVENT_TERMINAL_STATUS_CHANGE:
                if (event.getObj() == null || !(event.getObj() instanceof CmdTerminalStatus)) {
                    LOGGER.e("reportEvent error : " + event.getObj());
                    break;
                }
                CmdTerminalStatus cmdTerminalStatus = (CmdTerminalStatus) event.getObj();
                sendTerminalStateAlarm(cmdTerminalStatus);
                break;
            case PLAY_DURATION_COUNT:
                if (event.getObj() == null || !(event.getObj() instanceof PlayDurationReport)) {
                    LOGGER.e("reportEvent error : " + event.getObj());
                    break;
                }
                final PlayDurationReport mPlayDurationReport = (PlayDurationReport) event.getObj();
                PlayDurationCount(mPlayDurationReport);
                break;
            case EVENT_INTELLIGENT_INFO_REPORT:
                if (event.getObj() == null || !(event.getObj() instanceof CmdIntelligenceReport)) {
                    break;
                }
                CmdIntelligenceReport cmdReport = (CmdIntelligenceReport) event.getObj();
                String mCmdReport = JsonUtils.toJsonString(cmdReport, true);
                if (mCmdReport == null) {
                    LOGGER.e("cmdReport parse error");
                    // This return has the same effect as a break, because nothing follows the
                    // switch.
                    return;
                }
                sendIsapiData(mCmdReport, "EHOME");//使用ISAPI上传
                break;
            case EVENT_ALARM_REPORT:
                if (!(event.getObj() instanceof CmdAlarmReport)) {
                    LOGGER.e("reportEvent error : " + event.getObj());
                    break;
                }
                AlarmReport alarmReport = new AlarmReport();
                // The adapter copies CmdAlarmReport into AlarmReport, which is sent as JSON
                // together with its class name.
                new EhomeAlarmReportAdapter().transData((CmdAlarmReport) event.getObj(), alarmReport);
                sendBinaryData(AlarmReport.class.getName(), new Gson().toJson(alarmReport));
                break;
            case EVENT_WEATHER_INFO_REPORT:
                if (event.getObj() == null) {
                    break;
                }
                sendWeatherReport((String) event.getObj());

                break;
            default:
                break;
        }
    }

    //发送天气信息上报
    private void sendWeatherReport(String cityCode) {
        WeatherInfoReport weatherInfoReport = new WeatherInfoReport();
        weatherInfoReport.setEventType("weatheInfo");
        weatherInfoReport.setEventDescription("weatheInfo");
        weatherInfoReport.setDeviceID(SDKApi.getApi().getSerialNumber());
        WeatherInfoReport.WeatheInfo info = new WeatherInfoReport.WeatheInfo();
        info.setCityCode(cityCode);
        weatherInfoReport.setWeatheInfo(info);
        String bodyJson = JsonUtils.toJsonString(weatherInfoReport, true);
        sendBinaryData(WeatherInfoReport.class.getName(), bodyJson);
    }

    /**
     * 终端状态上报（0x1002）
     *
     * @param cmdTerminalStatus
     */
    private void sendTerminalStateAlarm(CmdTerminalStatus cmdTerminalStatus) {
        // Nothing is sent from here. The status is translated into a TerminalStatusParam with
        // command id 4098 and command type 2, then stored through StorageApi. If no adapter exists
        // for 4098, the status is dropped.
        TerminalStatusParam terminalStatusParam = new TerminalStatusParam(4098);
        terminalStatusParam.setCmdType(2);
        CmdAdapter mAdapter = EhomeDataAdapter.get(terminalStatusParam.getCmdId());
        if (null == mAdapter) {
            LOGGER.e("cmdAdapter is null ");
            return;
        }
        mAdapter.transData(cmdTerminalStatus, terminalStatusParam);
        StorageApi.setTerminalStatus(terminalStatusParam);

        LOGGER.i("reportEvent: terminal status:" + cmdTerminalStatus);
    }

    /**
     * 播放时长计数上报
     *
     * @param playDurationReport
     */
    private void PlayDurationCount(PlayDurationReport playDurationReport) {
        // The fixed fields, empty IP address and device serial are set before serializing. The log
        // line runs before the null check, so a failed serialization is logged as "null".
        // destroyMaterial(false) runs only when the send did not return -1.
        playDurationReport.setEventType("programPlayDuration");
        playDurationReport.setEventState("active");
        playDurationReport.setEventDescription("programPlayDuration");
        playDurationReport.setIpAddress("");
        playDurationReport.setDeviceID(SDKApi.getApi().getSerialNumber());
        String mPlayDurationReport = JsonUtils.toJsonString(playDurationReport, true);
        LOGGER.i("playDurationReport" + mPlayDurationReport);
        if (mPlayDurationReport == null) {
            LOGGER.e("cmdReport parse error");
            return;
        }

        int result = sendIsapiData(mPlayDurationReport, "EHOME");

        if (ERROR_REPORT == result) {
            LOGGER.e("report error and result=:" + result);
        } else {
            PlayDurationManager.getInstance().destroyMaterial(false);
        }
    }

    /**
     * The singleton and cloudStarted are left as they are, so startCloud stays a no-op after a
     * later online status.
     */
    public void onDestroy() {
        LOGGER.i("onDestroy ");
        if (null != monitorThread) {
            monitorThread.getLooper().quit();
            monitorThread = null;
        }
        CommunicateApi.get().quit();
    }
}
