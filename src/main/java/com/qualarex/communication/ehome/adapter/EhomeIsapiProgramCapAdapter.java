/*
 * Answers a program-management capability query. The request side only creates an empty
 * CmdPostProgramCap, and the response side serializes that command under a ProgramMgrCap key into
 * the response's return object.
 */
package com.qualarex.communication.ehome.adapter;

import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPostProgramCap;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

public class EhomeIsapiProgramCapAdapter extends EhomeXmlBaseAdapter {
    private static final Logger LOGGER = Logger.getLogger("EhomeIsapiProgramCapAdapter", "ADAPTER");

    /**
     * 创建节目管理能力命令
     *
     * @param request 请求
     * @return cmdData
     */
    @Override
    public CmdData transData(PostXmlRequest request) {
        return new CmdPostProgramCap();
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        // Expects the CmdPostProgramCap that the request-side transData produced; any other
        // CmdData type throws ClassCastException here.
        CmdPostProgramCap cmdPostProgramCap = (CmdPostProgramCap) cmdData;
        Params params = response.getmParams();
        LOGGER.d("ProgramMgrCap:" + cmdPostProgramCap.toString());
        // A response without params gets a fresh Params, which is stored back on the response at
        // the end.
        if (params == null) {
            params = new Params();
        }

        JSONObject object = new JSONObject();
        object.put("ProgramMgrCap", cmdPostProgramCap);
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
