/*
 * Turns an insert-play XML request into a CmdPostPublishXml update command. The XML is parsed into
 * a CmdTerminalControl that is attached to the returned command and validated by CmdDataCheck. Its
 * public info and insert type are then copied across. The response side replies with a default
 * ResponseStatus serialized as JSON.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.Parser;
import com.galneno.bean.UpdataType;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPostPublishXml;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.datacheck.CmdDataCheck;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;
import com.qualarex.communication.ehome.bean.ResponseStatus;

public class EhomeIsapiInsertAdapter extends EhomeXmlBaseAdapter {
    private static final String TAG = "EhomeIsapiInsertAdapter";
    private static final Logger LOGGER = Logger.getLogger("EhomeIsapiInsertAdapter", "ADAPTER");
    @Override
    public CmdData transData(PostXmlRequest request) {
        String xmlString = request.getConfigXML();
        CmdPostPublishXml cmdPostPublishXml = new CmdPostPublishXml();
        CmdTerminalControl cmdTerminalControl = new CmdTerminalControl();
        // The control command is attached before parsing, so the returned command carries it even
        // when a later step fails.
        cmdPostPublishXml.setCmdInsertTallVersion(cmdTerminalControl);
        try {
            // Parsing fills the control command through its own XML handler, and any exception
            // thrown while parsing or copying ends in the catch below.
            Parser.parse(cmdTerminalControl.getXmlHandler(), xmlString);
            boolean result = CmdDataCheck.check(cmdTerminalControl, null);
            if (!result) {
                LOGGER.e("cmdTerminalControl is error");
                cmdPostPublishXml.setCmdStatus(ErrCode.PARAM_ERROR);
                return cmdPostPublishXml;
            }
            // Public info is optional: when it is null, the storage, server, sequence and terminal
            // fields stay unset, while the insert type is still evaluated.
            CmdPostPublishXml publicInfo = cmdTerminalControl.getPublicInfo();
            Log.d(TAG, "transData: " + publicInfo);
            if (publicInfo != null) {
                cmdPostPublishXml.setStorageId(publicInfo.getStorageId());
                cmdPostPublishXml.setServerIP(publicInfo.getServerIP());
                cmdPostPublishXml.setServerPort(publicInfo.getServerPort());
                cmdPostPublishXml.setXmlUniqueSeq(publicInfo.getXmlUniqueSeq());
                cmdPostPublishXml.setTerminalID(publicInfo.getTerminalID());
            }
            // "material" and "program" select the two insert update types, and for any other value
            // no update type is set; a null insert info throws NullPointerException, which the
            // catch handles.
            String insertType = cmdTerminalControl.getInsertInfo().getInsertType();
            if ("material".equals(insertType)) {
                cmdPostPublishXml.setUpdataType(UpdataType.UPDATE_TYPE_INSERT_MATERIAL);
            } else if ("program".equals(insertType)) {
                cmdPostPublishXml.setUpdataType(UpdataType.UPDATE_TYPE_INSERT_PROGRAM);
            } else {
                LOGGER.e("insertType is error: " + insertType);
                cmdTerminalControl.setCmdStatus(ErrCode.TRAN_DATA_ERROR);
            }
        } catch (Exception e) {
            LOGGER.e("xml parse failed: " + xmlString);
            cmdTerminalControl.setCmdStatus(ErrCode.TRAN_DATA_ERROR);
        }

        return cmdPostPublishXml;
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        Params params = response.getmParams();
        if (params == null) {
            params = new Params();
        }
        // The reply does not depend on cmdData; it is always the serialized default
        // ResponseStatus.
        String responseHeader = JSON.toJSONString(new ResponseStatus());
        params.setRetObj(responseHeader);
        response.setmParams(params);
    }
}
