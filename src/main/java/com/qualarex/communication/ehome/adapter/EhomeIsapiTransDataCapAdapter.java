/*
 * Answers a TransData capability query. The request side returns a fresh CmdTransDataCap without
 * reading the request. The response side renders that command's XML handler through
 * XMLHandler.toXmlString with the name TransData and stores the text as the response's return
 * object.
 */
package com.qualarex.communication.ehome.adapter;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.util.xml.XMLHandler;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTransDataCap;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

public class EhomeIsapiTransDataCapAdapter extends EhomeXmlBaseAdapter {
    private static final Logger LOGGER = Logger.getLogger("IsapiTerminalStateAdapter", "ADAPTER");

    @Override
    public CmdData transData(PostXmlRequest request) {
        return new CmdTransDataCap();
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        Params params = response.getmParams();
        // The cast requires a CmdTransDataCap; any other type throws before Params is read or
        // created.
        String xmlString = XMLHandler.toXmlString(((CmdTransDataCap)cmdData).getXmlHandler(), "TransData");
        LOGGER.d("transData:" + xmlString);
        if (params == null) {
            params = new Params();
        }
        params.setRetObj(xmlString);
        response.setmParams(params);
    }
}
