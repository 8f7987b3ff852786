/*
 * Turns a schedule-publish request into a CmdPostPublishXml. The JSON body's PostSchedule object
 * is bound to a CmdIsapiPostSchedule, and its server, terminal, size, storage and timing fields
 * are copied onto the command. The scheduleType then picks the update type. Rejected or unparsable
 * requests are returned with an error status, and the response side replies with a default
 * ResponseStatus.
 */
package com.qualarex.communication.ehome.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.lanrivio.util.TimeUtil2;
import com.galneno.bean.UpdataType;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdIsapiPostSchedule;
import com.qualarex.communication.cmddata.CmdPostPublishXml;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;
import com.qualarex.communication.ehome.bean.ResponseStatus;

public class EhomeIsapiPublishAdapter extends EhomeXmlBaseAdapter {

    private static final String TAG = "EhomeIsapiNtpAdapter";
    private static final Logger LOGGER = Logger.getLogger("EhomeIsapiNtpAdapter", "EHOME");

    /**
     * 解析请求中的日程发布信息，转换为命令数据
     *
     * @param request 请求
     * @return cmdPostPublishXml
     */
    @Override
    public CmdData transData(PostXmlRequest request) {
        String configXML = request.getConfigXML();
        LOGGER.d("configXML:" + configXML);
        CmdPostPublishXml cmdPostPublishXml = new CmdPostPublishXml();
        try {
            // If the body has no PostSchedule, jsonObject is null, so toString on the next line
            // throws into the catch, giving OSI_ERROR.
            JSONObject jsonObject = JSON.parseObject(configXML).getJSONObject("PostSchedule");
            CmdIsapiPostSchedule cmdIsapiPostSchedule = JSON.parseObject(jsonObject.toString(), CmdIsapiPostSchedule.class);
            cmdPostPublishXml.setServerIP(cmdIsapiPostSchedule.getServerIP());
            cmdPostPublishXml.setServerPort(cmdIsapiPostSchedule.getServerPort());
            cmdPostPublishXml.setTerminalID(cmdIsapiPostSchedule.getTerminalID());
            cmdPostPublishXml.setXmlUniqueSeq(cmdIsapiPostSchedule.getXmlUniqueSeq());
            // The size is an int, so its high 32 bits are 0.
            cmdPostPublishXml.setXmlSizeH(0);
            // Only the low half of the size is taken from the schedule: a 5000-byte file gives a
            // high half of 0 and a low half of 5000.
            cmdPostPublishXml.setXmlSizeL(cmdIsapiPostSchedule.getXmlSize());
            cmdPostPublishXml.setStorageId(cmdIsapiPostSchedule.getStorageId());
            cmdPostPublishXml.setEffectiveTime(cmdIsapiPostSchedule.getEffectiveTime());
            String scheduleType = cmdIsapiPostSchedule.getScheduleType();
            // This is only an initial value, because each accepted scheduleType assigns its own
            // type below and an unknown one returns early.
            UpdataType updataType = UpdataType.UPDATE_TYPE_NORMAL;
            if ("normal".equals(scheduleType)) {
                updataType = UpdataType.UPDATE_TYPE_NORMAL;
            } else if ("default".equals(scheduleType)) {
                updataType = UpdataType.UPDATE_TYPE_DEFAULT_SCHEDULE;
            } else if ("intelligence".equals(scheduleType)) {
                updataType = UpdataType.UPDATE_TYPE_INTELLIGENCE_SCHEDULE;
            } else if ("preRelease".equals(scheduleType)) {
                // preRelease also needs an effectiveTime that TimeUtil2.parseCompactCalendar
                // accepts; otherwise the command returns PARAM_ERROR before any update type is
                // set.
                updataType = UpdataType.UPDATE_TYPE_EFFECTIVE_SCHEDULE;
                if (TimeUtil2.parseCompactCalendar(cmdPostPublishXml.getEffectiveTime()) == null) {
                    cmdPostPublishXml.setCmdStatus(ErrCode.PARAM_ERROR);
                    return cmdPostPublishXml;
                }
            } else {
                // An unknown or null scheduleType gives PARAM_ERROR, and the command keeps the
                // copied fields but no update type.
                cmdPostPublishXml.setCmdStatus(ErrCode.PARAM_ERROR);
                return cmdPostPublishXml;
            }
            cmdPostPublishXml.setUpdataType(updataType);
            LOGGER.d("cmdPostPublishXml:" + cmdPostPublishXml);
        } catch (Exception e) {
            // Any exception while parsing or binding is reported as OSI_ERROR.
            cmdPostPublishXml.setCmdStatus(ErrCode.OSI_ERROR);
        }

        return cmdPostPublishXml;
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        Params params = response.getmParams();
        if (params == null) {
            params = new Params();
        }
        // The acknowledgement ignores cmdData and whatever status the request side recorded.
        String responseHeader = JSON.toJSONString(new ResponseStatus());
        params.setRetObj(responseHeader);
        response.setmParams(params);
    }
}
