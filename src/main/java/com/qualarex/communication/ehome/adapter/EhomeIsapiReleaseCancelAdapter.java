/*
 * Handles a publish-cancel request by creating an empty CmdIsapiReleaseCancel without reading the
 * request body. It acknowledges with the serialized default ResponseStatus, stored as the
 * response's return object.
 */
package com.qualarex.communication.ehome.adapter;

import com.alibaba.fastjson.JSON;
import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdIsapiReleaseCancel;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;
import com.qualarex.communication.ehome.bean.ResponseStatus;

public class EhomeIsapiReleaseCancelAdapter extends EhomeXmlBaseAdapter {
    private static final Logger LOGGER = Logger.getLogger("EhomeIsapiReleaseCancelAdapter", "EHOME");
    /**
     * 创建取消发布命令
     *
     * @param request 请求
     */
    @Override
    public CmdData transData(PostXmlRequest request) {
        // No request content is parsed, so any request maps to the same kind of cancel command.
        return new CmdIsapiReleaseCancel();
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        // Params are created when missing so that the acknowledgement can be attached and written
        // back.
        Params params = response.getmParams();
        if (params == null) {
            params = new Params();
        }
        String responseHeader = JSON.toJSONString(new ResponseStatus());
        params.setRetObj(responseHeader);
        response.setmParams(params);
    }
}
