/*
 * Dispatches a flexible-data message whose payload is a JSON string holding an integer cmd and a
 * data object. The request side maps cmd to a command-type name, keeps data as JSON text and
 * records cmd as the id in the param's Result. The response side copies the handler's result code
 * and message into that same Result. Both directions therefore work on the SDK parameter's shared
 * result object.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.TransFlexableDataParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTransFlexableData;

public class EhomeTranFlexDataAdapter extends EhomeBaseAdapter {
    private final String TAG = "TranFlexDataAdapter";

    /**
     * 请求报文转换. 将SDK消息报文转换为CmdData
     *
     * @param serverData 转换的请求报文
     * @return 返回转换后的cmddata
     ******************************************************************************/

    @Override
    public CmdData transData(ServerData serverData) {
        CmdTransFlexableData cmdTransFlexableData = new CmdTransFlexableData();
        TransFlexableDataParam transFlexableDataParam = (TransFlexableDataParam) serverData;
        Log.d(TAG, "transData: " + transFlexableDataParam.getTranData());
        // For null or empty text, fastjson returns null, which skips all mapping and returns an
        // empty command; malformed JSON throws instead.
        JSONObject object = JSONObject.parseObject(transFlexableDataParam.getTranData());
        if (object != null){
            // A missing cmd key reads as 0, which matches no case below.
            int cmd = object.getIntValue("cmd");
            JSONObject jsonObject = object.getJSONObject("data");
            // The id is written before the switch, so unknown commands also report their id in the
            // response.
            transFlexableDataParam.getRetResult().setCmdId(cmd);
            String cmdString = null;
            Log.d(TAG, "transData: " + cmd);
            // For example, cmd 1003 sets the type stopDownloadSchedule. An unknown value such as
            // 2000 leaves cmdString null, so the command type is set to null.
            switch (cmd) {
                case 1001:
                    cmdString = "ntpTimeAdjust";
                    break;
                case 1002:
                    cmdString = "pushDynamicData";
                    break;
                case 1003:
                    cmdString = "stopDownloadSchedule";
                    break;
                case 1004:
                    cmdString = "cancelInsert";
                    break;
                default:
                    break;
            }
            cmdTransFlexableData.setCmdType(cmdString);
            // A missing "data" object leaves the tran data unset.
            if (jsonObject != null) {
                cmdTransFlexableData.setTranData(jsonObject.toJSONString());
            }
        }
        return cmdTransFlexableData;
    }

    /**
     * 响应报文转换.将CmdData转换为SDK封装的报文.
     *
     * @param cmdData    转换的cmd
     * @param serverData 待转换的响应请求
     ******************************************************************************/

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {
        // Both casts expect the same command and parameter pair that the request side produced.
        CmdTransFlexableData cmd = (CmdTransFlexableData) cmdData;
        TransFlexableDataParam serverParam = (TransFlexableDataParam) serverData;
        TransFlexableDataParam.Result result = serverParam.getRetResult();
        CmdTransFlexableData.Result handlerResult = cmd.getResultString();
        // With no handler result, the code and message keep their values, and the cmd id set
        // during the request stays in place.
        if (handlerResult != null) {
            result.setResultCode(handlerResult.getResultCode());
            result.setResultMsg(handlerResult.getResultMsg());
        }
        // Stores back the same Result object that was fetched above.
        serverParam.setRetResult(result);
    }
}
