/*
 * Answers a data-source update capability query with fixed JSON. The request side only creates an
 * empty CmdUpdateDsCap, and the response side stores the constant text as the return object
 * without reading the command.
 */
package com.qualarex.communication.ehome.adapter;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdUpdateDsCap;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

public class EhomeIsapiDsCabAdapter extends EhomeXmlBaseAdapter {
    private static final Logger LOGGER = Logger.getLogger("DsCabAdapter", "ADAPTER");

    /**
     * 创建数据源更新能力命令
     *
     * @param request 请求
     * @return cmdData
     */
    @Override
    public CmdData transData(PostXmlRequest request) {
        return new CmdUpdateDsCap();
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        // Missing params are created so the capability text can be attached to the response.
        Params params = response.getmParams();
        if (params == null) {
            params = new Params();
        }
        // In this constant capability text, each window in WindowList has a winId and a
        // materialList whose materialType is document, picture, web or RTSP, and the remaining
        // fields have an @min and @max of 1.
        String jsonString = "{\"UpdateDataSource\":{\"WindowList\":[{\"winId\":{\"@min\":1,\"@max\":1}," +
                "\"materialList\":[{\"materialType\":{\"@opt\":[\"document\",\"picture\",\"web\",\"RTSP\"]}," +
                "\"documentContent\":{\"@min\":1,\"@max\":1},\"pictureUrl\":{\"@min\":1,\"@max\":1}," +
                "\"RTSPUrl\":{\"@min\":1,\"@max\":1},\"webUrl\":{\"@min\":1,\"@max\":1}," +
                "\"playTime\":{\"@min\":1,\"@max\":1}}]}]}}";
        LOGGER.d("jsonString:" + jsonString);
        params.setRetObj(jsonString);
        response.setmParams(params);
    }
}
