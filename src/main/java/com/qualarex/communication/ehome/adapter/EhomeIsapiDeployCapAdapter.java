/*
 * Answers a deployment capability query with a fixed JSON description of the DeployInfo fields.
 * The request side only creates an empty CmdDeployInfoListCap, and the response side ignores the
 * command it is given.
 */
package com.qualarex.communication.ehome.adapter;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdDeployInfoListCap;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

public class EhomeIsapiDeployCapAdapter extends EhomeXmlBaseAdapter {

    private static final Logger LOGGER = Logger.getLogger("EhomeIsapiDeployCapAdapter", "ADAPTER");

    /**
     * 创建布防能力命令
     *
     * @param request 请求
     * @return cmdData
     */
    @Override
    public CmdData transData(PostXmlRequest request) {

        return new CmdDeployInfoListCap();
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        // Missing params are created so that retObj can be set and then written back on the
        // response.
        Params params = response.getmParams();
        if (params == null) {
            params = new Params();
        }
        // In this constant capability text, isDeploy offers the options true and false, and each
        // other DeployInfo field is described with an @min and @max of 1.
        String jsonString = "{\"DeployInfoListCap\":{\"DeployInfo\":{\"isDeploy\":{\"@opt\":[true,false]}," +
                "\"terminalId\":{\"@min\":1,\"@max\":1},\"deviceIp\":{\"@min\":1,\"@max\":1}," +
                "\"devicePort\":{\"@min\":1,\"@max\":1},\"userName\":{\"@min\":1,\"@max\":1}," +
                "\"passWord\":{\"@min\":1,\"@max\":1},\"channelNo\":{\"@min\":1,\"@max\":1}," +
                "\"deployType\":{\"@min\":1,\"@max\":1}}}}";
        LOGGER.d("jsonString:" + jsonString);
        params.setRetObj(jsonString);
        response.setmParams(params);
    }
}
