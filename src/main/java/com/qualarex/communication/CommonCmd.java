/*
 * Holds the request paths and numeric command ids that CommunicateService.init registers as
 * message filters with CommunicateApi. binaryCmd goes through BinaryFilter.addArray, and isapiUrl
 * is passed to addFilters as it stands. Anything not listed here is not registered by init.
 * sendTerminalStateAlarm uses the command id 4098 from this list.
 */
package com.qualarex.communication;

public class CommonCmd {
    /**
     * Some paths carry "?format=json" and others do not. They are registered as the exact strings
     * shown, query included.
     */
    public static final String ISAPI_URI_TERMINAL_SYSTEM = "/ISAPI/Publish/TerminalMgr/terminals/system?format=json";
    public static final String ISAPI_URI_CONTROL = "/ISAPI/Publish/TerminalMgr/terminals/control";
    public static final String ISAPI_URI_SCHEDULE_RELEASE = "/ISAPI/Publish/ScheduleMgr/releaseToTerminal?format=json";
    public static final String ISAPI_URI_DEPLOYCFG = "/ISAPI/Publish/TerminalMgr/deployCfg?format=json";
    public static final String ISAPI_URI_SPECIAL_PROGRAM = "/ISAPI/Publish/ProgramMgr/programPlay?format=json";//插播
    public static final String ISAPI_URI_CAPABILITIES = "/ISAPI/Publish/TerminalMgr/capabilities";
    public static final String ISAPI_URI_SCHEDULE_CAPABILITIES = "/ISAPI/Publish/ScheduleMgr/capabilities?format=json";
    public static final String ISAPI_URI_PROGRAM_CAPABILITIES = "/ISAPI/Publish/ProgramMgr/capabilities?format=json";
    public static final String ISAPI_URI_DEPLOY_CAPABILITIES = "/ISAPI/Publish/TerminalMgr/deployCfg/capabilities?format=json";
    public static final String ISAPI_URI_UPDATE_DATASOURCE = "/ISAPI/Publish/Terminal/UpdateDataSource?format=json";
    public static final String ISAPI_URI_EVENT_ALARM_REPORT = "/ISAPI/Event/notification/httpHosts";//事件告警上报
    public static final String ISAPI_URI_SCHEDULE_RELEASE_CANCEL = "/ISAPI/Publish/ScheduleMgr/release/cancel";// 节目单下载停止或取消
    public static final String ISAPI_URI_TERMINAL_MGR_PLAY_INFO_DEL = "/ISAPI/Publish/TerminalMgr/playInfo/Del?format=json";
    public static final String ISAPI_URI_UPDATEDATASOURECE_CAPBILITIES = "/ISAPI/Publish/Terminal/UpdateDataSource/capabilities?format=json";//能力集
    public static final String ISAPI_URI_CALL_NUMBER = "/ISAPI/Publish/GerDataMgr/transData";
    public static final String ISAPI_URI_TRANSDATA_CAPBILITIES = "/ISAPI/Publish/GerDataMgr/transData/capabilities";//能力集

    /**
     * init also builds parameter filters for 88 (configType) and 83 (controlType) from this list.
     * A new binary command must be added here before init registers it.
     */
    public static final int binaryCmd[] = new int[]{
            13,//0x0D
            80,//终端数据源切换
            81,//0x51
            83,//0x53
            84,//0x54
            88,//0x58
            97,//终端节目单控制
            100,//终端节目单序列控制
            101,//0x65
            102,//0x66
            512,//0x200
            4098,//0x1002
            262,//动态源动态数据获取(二进制风格) isapi风格为:getFormData
            263,//动态源动态数据推送(二进制风格) isapi风格为:pushFormData
            264,//动态源动态数据提取服务器地址(二进制风格) isapi风格为:getFormAddress
            266,//终端状态查询
            4100,//下载节目单素材
            103//ISAPI 获取下载数据源请求
    };

    /**
     * Each of the sixteen path constants above appears here exactly once. A new constant must be
     * added here too, or init will not register it.
     */
    public static final String[] isapiUrl = new String[]{
            ISAPI_URI_TERMINAL_SYSTEM, //等同于 0x51、0x53 信令
            ISAPI_URI_CONTROL,// 等同于0x65、0x70、0x71 信令
            ISAPI_URI_SCHEDULE_RELEASE, // 等同于0x55 信令
            ISAPI_URI_DEPLOYCFG,// 等同于0x54、0x58信令
            ISAPI_URI_SPECIAL_PROGRAM,//等同于0x5f 信令
            ISAPI_URI_CAPABILITIES,
            ISAPI_URI_SCHEDULE_CAPABILITIES,
            ISAPI_URI_PROGRAM_CAPABILITIES,
            ISAPI_URI_DEPLOY_CAPABILITIES,
            ISAPI_URI_UPDATE_DATASOURCE,
            ISAPI_URI_EVENT_ALARM_REPORT,
            ISAPI_URI_SCHEDULE_RELEASE_CANCEL,
            ISAPI_URI_TERMINAL_MGR_PLAY_INFO_DEL,
            ISAPI_URI_UPDATEDATASOURECE_CAPBILITIES,
            ISAPI_URI_CALL_NUMBER,
            ISAPI_URI_TRANSDATA_CAPBILITIES
    };

}
