/*
 * Answers a terminal-management capability query. The request side only creates an empty
 * CmdMgrCap, and the response side serializes that command under a TerminalMgrCap key into the
 * response's return object.
 */
package com.qualarex.communication.ehome.adapter;

import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdMgrCap;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

public class EhomeIsapiCapAdapter extends EhomeXmlBaseAdapter {
    private static final Logger LOGGER = Logger.getLogger("EhomeIsapiCapAdapter", "ADAPTER");

    /**
     * 创建终端管理能力命令
     *
     * @param request 请求
     * @return cmdData
     */
    @Override
    public CmdData transData(PostXmlRequest request) {
        return new CmdMgrCap();
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        // Expects the CmdMgrCap that the request-side transData produced; any other CmdData type
        // throws ClassCastException here.
        CmdMgrCap cmdMgrCap = (CmdMgrCap) cmdData;
        Params params = response.getmParams();
        LOGGER.d("cmdMgrCap:" + cmdMgrCap.toString());
        // A response without params gets a fresh Params, which is stored back on the response at
        // the end so that retObj is attached.
        if (params == null) {
            params = new Params();
        }

        JSONObject object = new JSONObject();
        object.put("TerminalMgrCap", cmdMgrCap);
        object.remove("cmdId");
        object.remove("cmdStatus");
        object.remove("optType");
        object.remove("source");
        object.remove("subcmdStatus");
        // The resulting string is what the caller receives as retObj.
        String jsonString = object.toJSONString();
        LOGGER.d("jsonString:" + jsonString);
        params.setRetObj(jsonString);
        response.setmParams(params);
    }
}
