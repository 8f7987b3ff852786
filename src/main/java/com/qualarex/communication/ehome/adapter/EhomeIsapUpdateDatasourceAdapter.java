/*
 * Passes the request's config XML to CmdUpdateDataSource as an unparsed string, and answers with a
 * JSON-encoded default ResponseStatus.
 */
package com.qualarex.communication.ehome.adapter;

import com.alibaba.fastjson.JSON;
import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdUpdateDataSource;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;
import com.qualarex.communication.ehome.bean.ResponseStatus;

public class EhomeIsapUpdateDatasourceAdapter extends EhomeXmlBaseAdapter {

    private static final String TAG = "UpdateDatasourceAdapter";
    private static final Logger LOGGER = Logger.getLogger(TAG, "ADAPTER");

    @Override
    public CmdData transData(PostXmlRequest request) {
        String xmlStr = request.getConfigXML();
        CmdUpdateDataSource data = new CmdUpdateDataSource();
        data.setDataSourceInfo(xmlStr);
        return data;
    }


    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {

        // An existing Params object is reused so its other fields survive; only a missing one is
        // created, and setmParams then attaches it.
        Params params = response.getmParams();
        if(params==null){
            params = new Params();
        }

        // cmdData is not read, so the returned status is the same whatever the handling result
        // was.
        String outStr = JSON.toJSONString(new ResponseStatus());
        params.setRetObj(outStr);

        response.setmParams(params);
    }
}
