/*
 * Turns a deployment request with a JSON body containing a DeployInfoList into a CmdAlarmIpc
 * command. Only the DeployInfo of the first list element is mapped onto the command, and then its
 * channel number is range-checked. The response direction writes nothing back.
 */
package com.qualarex.communication.ehome.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdAlarmIpc;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

public class EhomeIsapiAlarmAdapter extends EhomeXmlBaseAdapter {

    /**
     * These are inclusive bounds on the parsed channel number: 0 and 256 both pass, while -1 or
     * 257 yield PARAM_ERROR.
     */
    private static final int MIN_CHANNEL_NUM = 0;
    private static final int MAX_CHANNEL_NUM = 256;

    private static final Logger LOGGER = Logger.getLogger("EhomeIsapiAlarmAdapter", "PAP");

    /**
     * 解析请求中的布防信息，转换为命令数据
     *
     * @param request 请求
     * @return cmdAlarmIpc
     */
    @Override
    public CmdData transData(PostXmlRequest request) {
        String configXML = request.getConfigXML();
        LOGGER.d("configXML:" + request.getMethod());
        CmdAlarmIpc cmdAlarmIpc = new CmdAlarmIpc();
        try {
            JSONObject jsonObject = JSON.parseObject(configXML);
            JSONArray jsonArray = jsonObject.getJSONArray("DeployInfoList");
            //try get the first data
            if (jsonArray != null && jsonArray.size() > 0) {
                jsonObject = jsonArray.getJSONObject(0).getJSONObject("DeployInfo");
                String jsonString = jsonObject.toString();
                // From here on, the returned command is the bean parsed from DeployInfo, so a
                // later exception sets its status on that bean instead of the blank one.
                cmdAlarmIpc = JSON.parseObject(jsonString, CmdAlarmIpc.class);
                // Integer.parseInt throws on a null or non-numeric channelNo such as "ch1", which
                // lands in the catch and yields JSON_FMT_ERROR.
                int iChannelNum = Integer.parseInt(cmdAlarmIpc.getChannelNo());

                if (iChannelNum < MIN_CHANNEL_NUM || iChannelNum > MAX_CHANNEL_NUM) {
                    cmdAlarmIpc.setCmdStatus(ErrCode.PARAM_ERROR);//channel invalid
                    return cmdAlarmIpc;
                }

            } else {
                // With a missing or empty list, the blank command is returned with only a log
                // entry and no error status.
                LOGGER.e("Can't find DeloyInfoList");
            }
        } catch (Exception e) {
            LOGGER.d("cmdAlarmIpc:" + e);
            cmdAlarmIpc.setCmdStatus(ErrCode.JSON_FMT_ERROR);
        }
        LOGGER.d("cmdAlarmIpc:" + cmdAlarmIpc);
        return cmdAlarmIpc;
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {

    }
}
