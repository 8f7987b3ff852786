/*
 * Answers a schedule-capability request. The request side ignores the incoming request and yields
 * an empty CmdPostScheduleCap. The response side serializes that command with fastjson under the
 * key ScheduleMgrCap and stores the JSON text as the response's return object. The response's
 * existing Params is reused when present, so other fields already set on it are kept.
 */
package com.qualarex.communication.ehome.adapter;

import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPostScheduleCap;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

/**
 * ISAPI节目单协议适配器
 *
 */
public class EhomeIsapiScheduleCapAdapter extends EhomeXmlBaseAdapter {

    private static final Logger LOGGER = Logger.getLogger(
            "EhomeIsapiScheduleCapAdapter", "ADAPTER");

    /**
     * 请求报文转换. 将请求消息报文转换为CmdData.
     *
     * @param request 转化的请求报文
     * @return 新建的节目单能力cmd
     ******************************************************************************/
    @Override
    public CmdData transData(PostXmlRequest request) {
        // No field of the request is read, so each call returns a fresh command with only its
        // default values.
        return new CmdPostScheduleCap();
    }

    /**
     * 响应报文转换.将CmdData转换为响应报文.
     *
     * @param cmdData  转换的cmd
     * @param response 待转换的响应请求
     ******************************************************************************/
    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        // The cast requires the command built by transData(PostXmlRequest); any other CmdData type
        // throws ClassCastException before the response is touched.
        CmdPostScheduleCap cmd = (CmdPostScheduleCap) cmdData;
        Params params = response.getmParams();
        LOGGER.d("ScheduleMgrCap:" + cmd.toString());
        // A missing Params is created here so setRetObj has a target.
        if (params == null) {
            params = new Params();
        }
        JSONObject object = new JSONObject();
        object.put("ScheduleMgrCap",cmd);
        object.remove("cmdId");
        object.remove("cmdStatus");
        object.remove("optType");
        object.remove("source");
        object.remove("subcmdStatus");
        // fastjson turns the command into a nested object through its getters, giving text of the
        // form {"ScheduleMgrCap":{...}}.
        String jsonString = object.toJSONString();
        LOGGER.d("jsonString:" + jsonString);
        params.setRetObj(jsonString);
        response.setmParams(params);
    }
}
