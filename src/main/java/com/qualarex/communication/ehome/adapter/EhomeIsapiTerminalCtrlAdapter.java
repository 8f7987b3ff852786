/*
 * Converts a terminal-control request by parsing its config XML into a CmdTerminalControl and
 * validating it. An insert operation is then rewritten into a CmdPostPublishXml that carries the
 * insert data, the copied public info and an update type chosen from the insert type. Any other
 * operation returns the parsed control command itself. Errors are reported through a status on the
 * control command. The response side answers with a default ResponseStatus serialized as JSON and
 * does not read the command.
 */
package com.qualarex.communication.ehome.adapter;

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

/**
 * 终端插播协议.
 *
 */
public class EhomeIsapiTerminalCtrlAdapter extends EhomeXmlBaseAdapter {
    private static final String TAG = "EhomeIsapiInsertAdapter";
    private static final Logger LOGGER = Logger.getLogger(TAG,
            "ADAPTER");


    /**
     * 请求报文转换. 将请求消息报文转换为CmdData.
     *
     * @param request 转化的请求报文
     * @return 转换后的cmd
     ******************************************************************************/
    @Override
    public CmdData transData(PostXmlRequest request) {
        String configXML = request.getConfigXML();
        //config xml -> bean
        CmdTerminalControl cmdTerminalControl = new CmdTerminalControl();
        // The try covers parsing and the whole insert conversion, so an exception at any of these
        // steps becomes TRAN_DATA_ERROR.
        try {
            //xmlParse
            Parser.parse(cmdTerminalControl.getXmlHandler(), configXML);
            //cmd check
            if (!CmdDataCheck.check(cmdTerminalControl, null)) {
                // A command rejected by CmdDataCheck is returned with PARAM_ERROR before its
                // operation type is examined.
                LOGGER.e("cmdTerminalControl is error");
                cmdTerminalControl.setCmdStatus(ErrCode.PARAM_ERROR);
                return cmdTerminalControl;
            }
            LOGGER.i("cmdTerminalControl type is " + cmdTerminalControl.getOperateType());
            // 插播请求转为发布cmd
            if ("insert".equals(
                    cmdTerminalControl.getOperateType())) {
                // Only the exact lowercase value insert is converted. For inserts, the caller
                // therefore receives a CmdPostPublishXml instead of the control command.
                CmdPostPublishXml cmdPostPublishXml = new CmdPostPublishXml();
                //初始化部分数据
                cmdPostPublishXml.setCmdInsertTallVersion(cmdTerminalControl);
                // Public info is optional. When it is null, the storage, server, sequence and
                // terminal fields keep whatever setCmdInsertTallVersion set.
                CmdPostPublishXml publicInfo = cmdTerminalControl.getPublicInfo();
                LOGGER.d("transData: " + publicInfo);
                if (publicInfo != null) {
                    cmdPostPublishXml.setStorageId(publicInfo.getStorageId());
                    cmdPostPublishXml.setServerIP(publicInfo.getServerIP());
                    cmdPostPublishXml.setServerPort(publicInfo.getServerPort());
                    cmdPostPublishXml.setXmlUniqueSeq(publicInfo.getXmlUniqueSeq());
                    cmdPostPublishXml.setTerminalID(publicInfo.getTerminalID());
                }
                // If the insert info is null, this call throws, and the catch below turns that
                // into TRAN_DATA_ERROR.
                String insertType = cmdTerminalControl.getInsertInfo().getInsertType();
                // The values material and program pick the matching UpdataType. Any other value,
                // including null, discards the publish command and returns the control command
                // with TRAN_DATA_ERROR.
                if ("material".equals(insertType)) {
                    cmdPostPublishXml.setUpdataType(UpdataType.UPDATE_TYPE_INSERT_MATERIAL);
                } else if ("program".equals(insertType)) {
                    cmdPostPublishXml.setUpdataType(UpdataType.UPDATE_TYPE_INSERT_PROGRAM);
                } else {
                    LOGGER.e("insertType is error: " + insertType);
                    cmdTerminalControl.setCmdStatus(ErrCode.TRAN_DATA_ERROR);
                    return cmdTerminalControl;
                }
                return cmdPostPublishXml;
            }
        } catch (Exception e) {
            // Fields parsed before the failure stay on the returned control command.
            LOGGER.e("xml parse failed: " + configXML);
            cmdTerminalControl.setCmdStatus(ErrCode.TRAN_DATA_ERROR);
        }
        return cmdTerminalControl;
    }

    /**
     * 响应报文转换.将CmdData转换为响应报文.
     *
     * @param cmdData  转换的cmd
     * @param response 待转换的响应请求
     ******************************************************************************/
    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        // cmdData is not read, so every response carries a freshly built ResponseStatus with its
        // constructor defaults.
        Params params = response.getmParams();
        if (params == null) {
            params = new Params();
        }
        params.setRetObj(JSON.toJSONString(new ResponseStatus()));
        response.setmParams(params);
    }
}
