/*
 * Holds the ISAPI request paths, the XML envelope keywords and three tiers of numeric status
 * codes, and turns those codes into main codes and text. The tiers are main codes 1 to 8, sub
 * status codes whose top hex digit is 2 to 7, and error codes from 0x7D0 to 0x809. getMainCode
 * folds a sub status code into its main code through a fixed table. getErrMsg turns a code from
 * any tier into a short English message, and one switch can serve all three tiers because their
 * numeric ranges never overlap. Messages for the custom codes 0x7D0 to 0x7D9 live in a static
 * array: setSelfDefineMsg fills it, and getErrMsg reads it back.
 */
package com.hk.dorratro;

import android.util.SparseArray;

public class IsapiConst {
     /**
      * The URI constants below are written without this prefix.
      */
     public static final String ISAPI = "/ISAPI";

    /**
     * Terminal management paths share the "/Publish/TerminalMgr/" stem. ezDevSdk routes an
     * incoming packet to onTokenReceive when its URI starts with the accessCertificate path.
     */
    public static final String ISAPI_URI_accessCertificate = "/Publish/TerminalMgr/terminals/accessCertificate";
    public static final String ISAPI_URI_bindIPC = "/Publish/TerminalMgr/terminals/bindIPC";
    public static final String ISAPI_URI_insert = "/Publish/TerminalMgr/terminals/insert";
    public static final String ISAPI_URI_system = "/Publish/TerminalMgr/terminals/system";
    public static final String ISAPI_URI_config = "/Publish/TerminalMgr/terminals/config";
    public static final String ISAPI_URI_control = "/Publish/TerminalMgr/terminals/control";
    public static final String ISAPI_URI_resolution = "/Publish/TerminalMgr/terminals/resolution";
    public static final String ISAPI_URI_screenShot = "/Publish/TerminalMgr/terminals/screenShot";
    public static final String ISAPI_URI_adbDebug = "/Publish/TerminalMgr/terminals/adbDebug";
    /**
     * Schedule paths use the "/Publish/ScheduleMgr/" stem instead of TerminalMgr.
     */
    public static final String ISAPI_URI_scheduleInfo = "/Publish/ScheduleMgr/scheduleInfo";
    public static final String ISAPI_URI_release = "/Publish/ScheduleMgr/release";
    public static final String ISAPI_URI_playInfoDel = "/Publish/TerminalMgr/playInfo/Del";
    public static final String ISAPI_URI_switchPlanCfg = "/Publish/TerminalMgr/switchPlanCfg";
    public static final String ISAPI_URI_insertCharacterCfg = "/Publish/TerminalMgr/insertCharacterCfg";
    public static final String ISAPI_URI_inputPlanCfg = "/Publish/TerminalMgr/inputPlanCfg";
    public static final String ISAPI_URI_ntpServers = "/Publish/TerminalMgr/ntpServers";
    public static final String ISAPI_URI_volumePlanCfg = "/Publish/TerminalMgr/volumePlanCfg";

    //输出格式,json,xml
    public static final String ISAPI_QUERY_FORMAT = "format";
    /**
     * The value paired with the "format" query key; no XML counterpart constant is defined here.
     */
    public static final String ISAPI_FORMAT_JSON = "json";
    //请求方式 
    public static final String ISAPI_XML_request = "REQUEST";
    //回应方式
    public static final String ISAPI_XML_response = "RESPONSE";
    //请求方式头
    public static final String ISAPI_XML_head = "TRANSCONFIG";
    //回应状态值-成功
    public static final String ISAPI_XML_RESPONSE_OK = "200";
    /**
     * Listed together with 200 under the success heading, but it has a value distinct from the 200
     * code.
     */
    public static final String ISAPI_XML_RESPONSE_OK_REBOOT = "501";
    //回应状态值-失败
    public static final String ISAPI_XML_RESPONSE_FAIL = "401";
    //回应状态值-不支持
    public static final String ISAPI_XML_RESPONSE_UNSUPPORT = "400";	//请求上报的参数不支持
    /**
     * Text descriptions that go with the OK and failure status values.
     */
    public static final String ISAPI_XML_OK_description = "OK";
    public static final String ISAPI_XML_FAIL_description = "Fail";
    //请求方式-获取
    public static final String ISAPI_XML_get = "GET";
    /**
     * HTTP style method names, grouped with GET under the "get" heading above.
     */
    public static final String ISAPI_XML_post = "POST";
    public static final String ISAPI_XML_delete = "DELETE";
    public static final String ISAPI_XML_put = "PUT";
   	
    /**
     * Two names map to each of the values 1 and 2. getErrMsg therefore returns "OK" for succ and
     * "Device Busy" for failed, since a switch matches the value and not the name.
     */
    public static final int ISAPI_Code_OK = 0x1; //成功
    public static final int ISAPI_Code_succ = 0x1; //成功
    public static final int ISAPI_Code_failed = 0x2; //设备繁忙，请稍后重试
    public static final int ISAPI_Code_Device_Busy = 0x2; //设备繁忙，请稍后重试
    public static final int ISAPI_Code_Device_Error = 0x3; //设备错误
    public static final int ISAPI_Code_Invalid_Operation = 0x4; //不支持的操作
    public static final int ISAPI_Code_Invalid_XML_Format = 0x5; //无效XML格式
    public static final int ISAPI_Code_Invalid_XML_Content = 0x6;	//XML内容无效
    public static final int ISAPI_Code_Reboot_Required = 0x7;	//重启生效
    /**
     * No entry in errCodeMatch yields 8, so getMainCode never returns this code; it only reaches
     * getErrMsg when passed in directly.
     */
    public static final int ISAPI_Code_NotAllSuccess = 0x8; // 不是所有操作都完全成功，请检查详细信息


    /**
     * The highest hex digit of each sub status code equals the main code it folds into. For
     * example, 0x60000001 becomes 6 and 0x20000001 becomes 2, and errCodeMatch spells this rule
     * out entry by entry.
     */
    public static final int ISAPI_SubStatusCode_noMemory = 0x20000001;	//内存不足
    public static final int ISAPI_SubStatusCode_notSupport = 0x40000001;	//不支持
    public static final int ISAPI_SubStatusCode_rebootRequired = 0x70000001;	//修改后，重启立即生效
    public static final int ISAPI_SubStatusCode_autoReboot = 0x70000002;		//自动重启
    public static final int ISAPI_SubStatusCode_badParameters = 0x60000001;	//参数无效
    public static final int ISAPI_SubStatusCode_deviceError = 0x30000001;	//设备错误
    public static final int ISAPI_SubStatusCode_badURLFormat = 0x50000003;	//URL无效
    public static final int ISAPI_SubStatusCode_badXmlFormat = 0x50000001;	//xml格式无效
    public static final int ISAPI_SubStatusCode_badJsonFormat = 0x50000002;	//json格式无效
    
    /**
     * These error codes sit between 0x7DA and 0x809, just above the custom range. 0x7DD and 0x7DA
     * have no case in getErrMsg, so both yield "unknow error!".
     */
    public static final int ISAPI_ErrorCode_accessDenied = 0x7DD;	//非法访问
    public static final int ISAPI_ErrorCode_tokeninvalid = 0x7DC;	//token验证失败
    public static final int ISAPI_ErrorCode_savefilesucc = 0x7DA;	//下载文件成功
    public static final int ISAPI_ErrorCode_savefileFailed = 0x7DB;	//下载文件失败
    public static final int ISAPI_ErrorCode_screenshotfailed = 0x7E4;//截屏失败
    public static final int ISAPI_ErrorCode_smartsample_failed = 0x7E5;//用户样本上传失败
    public static final int ISAPI_ErrorCode_screenshotuploadfailed = 0x7E6;//截屏上传失败
    public static final int ISAPI_ErroCode_timeError = 0x7E7;	//时间解析失败
    public static final int ISAPI_ErrorCode_releaseFailed = 0x7EE;
    public static final int ISAPI_ErrorCode_release_conflict = 0x7EF; //任务和插播任务冲突
    public static final int ISAPI_ErrorCode_release_sourceError = 0x7F0; //发布的source出错
    public static final int ISAPI_ErrorCode_release_urlFileError = 0x7F1; //发布的urlfile出错
    /**
     * Codes 0x802 to 0x809 each have their own message in getErrMsg.
     */
    public static final int ISAPI_ErrorCode_jsonError = 0x802;
    public static final int ISAPI_ErrorCode_cmdInvalid = 0x803;		//不正确的cmd
    public static final int ISAPI_ErrorCode_timeZoneInvalid = 0x804;	//时区不支持
    public static final int ISAPI_ErrorCode_oldPwdError = 0x805;	//旧的密码错误
    public static final int ISAPI_ErrorCode_modifyPwdError = 0x806;	//修改密码失败
    public static final int ISAPI_ErrorCode_adbOpenError = 0x807;	//开启adb调试权限失败
    public static final int ISAPI_ErrorCode_temperParamInvalid = 0x808;	//温度参数无效
    public static final int ISAPI_ErrorCode_powerPlanDataError = 0x809;	//计划id与切换类型不匹配

    /**
     * Only two names exist, but selfDefines has ten slots, so codes from 0x7D0 to 0x7D9 all count
     * as custom.
     */
    public static final int ISAPI_ErrorCode_self_define1 = 0x7D0;//自定义
    public static final int ISAPI_ErrorCode_self_define2 = 0x7D1;//自定义

    /**
     * Double-brace initialisation fills the map once, at class load. SparseArray keeps its keys
     * sorted, so the indexOfKey lookup in getMainCode uses a binary search. Three format-related
     * sub codes collapse onto main code 5, and both reboot sub codes collapse onto 7.
     */
    static private final SparseArray<Integer> errCodeMatch = new SparseArray<Integer>() {{
        put(ISAPI_SubStatusCode_noMemory,ISAPI_Code_Device_Busy);
        put(ISAPI_SubStatusCode_notSupport,ISAPI_Code_Invalid_Operation);
        put(ISAPI_SubStatusCode_badParameters,ISAPI_Code_Invalid_XML_Content);
        put(ISAPI_SubStatusCode_badXmlFormat,ISAPI_Code_Invalid_XML_Format);
        put(ISAPI_SubStatusCode_badJsonFormat,ISAPI_Code_Invalid_XML_Format);
        put(ISAPI_SubStatusCode_badURLFormat,ISAPI_Code_Invalid_XML_Format);
        put(ISAPI_SubStatusCode_deviceError,ISAPI_Code_Device_Error);
        put(ISAPI_SubStatusCode_rebootRequired,ISAPI_Code_Reboot_Required);
        put(ISAPI_SubStatusCode_autoReboot,ISAPI_Code_Reboot_Required);
    }};

    /**
     * The slot index is the error code minus 0x7D0. A slot stays null until setSelfDefineMsg
     * writes to it.
     */
    static private String [] selfDefines = new String[10];
    /**
     * errorCode must lie between 0x7D0 and 0x7D9 inclusive. Any other value gives an index outside
     * 0 to 9, which throws ArrayIndexOutOfBoundsException. Calling again for the same code
     * replaces the earlier message.
     */
    static public void setSelfDefineMsg(int errorCode,String msg){
        selfDefines[errorCode-ISAPI_ErrorCode_self_define1] = msg;
    }

    /**
     * indexOfKey returns a negative index for an unknown key, and that case falls back to
     * Device_Error. For example, 0x50000003 maps to 5, while an unmapped value such as 0x7EE maps
     * to 3.
     */
    static public int getMainCode(int subCode){
        int id = errCodeMatch.indexOfKey(subCode);
        return id>=0? errCodeMatch.valueAt(id):ISAPI_Code_Device_Error;
    }

    /**
     * Accepts a main code, a sub status code or an error code alike. A value with no case, and
     * outside the custom range, keeps the initial "unknow error!".
     */
    static public String getErrMsg(int subCode) {
        String msg = "unknow error!";
        switch (subCode) {
            case ISAPI_SubStatusCode_noMemory:{
                msg = "noMemory";
            }break;
            case ISAPI_SubStatusCode_deviceError:{
                msg = "deviceError";
            }break;
            case ISAPI_SubStatusCode_autoReboot:{
                msg = "autoReboot";
            }break;
            case ISAPI_ErrorCode_screenshotfailed:{
                msg = "Take Screenshot Failed";
            }break;
            case ISAPI_ErrorCode_screenshotuploadfailed:{
                msg = "Err Upload Screen Shot";
            }break;
            case ISAPI_ErrorCode_smartsample_failed:{
                msg = "Err Upload SmartSample";
            }break;
            // Main code cases sit among the sub code cases here. Their small values (1 to 8)
            // cannot collide with the large sub code values.
            case ISAPI_Code_Device_Error:{
                msg = "Device Error";
            }break;
            case ISAPI_SubStatusCode_rebootRequired:{
                msg = "rebootRequired";
            }break;
            case ISAPI_SubStatusCode_notSupport:{
                msg = "notSupport";
            }break;
            case ISAPI_SubStatusCode_badXmlFormat:{
                msg = "badXmlFormat";
            }break;
            case ISAPI_SubStatusCode_badJsonFormat:{
                msg = "badJsonFormat";
            }break;
            case ISAPI_SubStatusCode_badParameters:{
                msg = "badParameters";
            }break;
            case ISAPI_SubStatusCode_badURLFormat:{
                msg = "badURLFormat";
            }break;

            // ISAPI_Code_failed shares this value, so it also lands here.
            case ISAPI_Code_Device_Busy:{
                msg = "Device Busy";
            }break;
            case ISAPI_Code_Invalid_XML_Content:{
                msg = "Invalid XML Content";
            }break;
            case ISAPI_Code_Reboot_Required:{
                msg = "Reboot Required";
            }break;
            case ISAPI_Code_Invalid_Operation:{
                msg = "Invalid Operation";
            }break;
            case ISAPI_Code_Invalid_XML_Format:{
                msg = "Invalid XML Format";
            }break;
            case ISAPI_Code_NotAllSuccess:{
                msg = "NotAllSuccess";
            }break;
            case ISAPI_Code_OK:{
                msg = "OK";
            }break;
            case ISAPI_ErroCode_timeError:{
                msg = "Err Parse Time";
            }break;
            case ISAPI_ErrorCode_savefileFailed:{
                msg = "save file failed!";
            }break;
            case ISAPI_ErrorCode_jsonError:{
                msg = "json parse error!";
            }break;
            case ISAPI_ErrorCode_releaseFailed:{
                msg = "release failed,param error!";
            }break;
            case ISAPI_ErrorCode_cmdInvalid:{
                msg = "cmd invalid，please check cmd!";
            }break;
            case ISAPI_ErrorCode_tokeninvalid:{
                msg = "token invalid!";
            }break;
            case ISAPI_ErrorCode_oldPwdError:{
                msg = "old passwords error!";
            }break;
            case ISAPI_ErrorCode_modifyPwdError:{
                msg = "modify passwords failed!";
            }break;
            case ISAPI_ErrorCode_release_conflict:{
                msg = "release failed,task conflict!";
            }break;
            case ISAPI_ErrorCode_adbOpenError:{
                msg = "open adb failed.";
            }break;
            case ISAPI_ErrorCode_release_sourceError:{
                msg = "source info error!";
            }break;
            case ISAPI_ErrorCode_release_urlFileError:{
                msg = "schedule url info error!";
            }break;
            case ISAPI_ErrorCode_temperParamInvalid: {
                msg = "temperature param is invalid.";
            }break;
            case ISAPI_ErrorCode_timeZoneInvalid: {
                msg = "TimeZone format is not a support.";
            }break;
            case ISAPI_ErrorCode_powerPlanDataError: {
                msg = "plan id not match switchType.";
            }break;
            // Named codes are tested first, so only values without a case reach the custom range
            // check.
            default:{
                // 自定义错误码范围
                if(subCode>=ISAPI_ErrorCode_self_define1&&subCode<ISAPI_ErrorCode_self_define1+selfDefines.length){
                    // For example, 0x7D1 reads slot 1, which holds whatever
                    // setSelfDefineMsg(0x7D1, ...) last stored there.
                    msg = selfDefines[subCode-ISAPI_ErrorCode_self_define1];
                    // A custom code that was never set, or was set to an empty string, gets a
                    // fixed fallback text instead of null.
                    if(msg==null||msg.isEmpty()){
                        msg = "oss unknow error!";
                    }
                }
            }break;
        }
        // The result is never null. Every path ends in a literal, in a stored non-empty message,
        // or in one of the two fallback texts.
        return msg;
    }
}
