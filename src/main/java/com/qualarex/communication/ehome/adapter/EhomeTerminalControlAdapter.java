/*
 * Converts a terminal-control message into a CmdTerminalControl. For command type 1, the operation
 * type and connection port are copied. The SDK's insert info is turned into the local
 * EhomeInsertInfo by passing it through JSON with Gson. Other command types return an empty
 * command.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.Log;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.TerminalControlParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;
import com.google.gson.Gson;

/**
 * 终端控制协议适配器
 *
 */
public class EhomeTerminalControlAdapter extends EhomeBaseAdapter {
    private final String TAG = "EhomeTerControlAdapter";

    /**
     * 请求报文转换. 将SDK消息报文转换为CmdData
     *
     * @param serverData 转换的请求报文
     * @return 返回转换后的cmddata
     ******************************************************************************/

    @Override
    public CmdData transData(ServerData serverData) {
        CmdTerminalControl cmdTerminalControl = new CmdTerminalControl();
        Log.d(TAG, "transData: " + serverData.getCmdType() + "id: " + serverData.getCmdId());
        if (serverData.getCmdType() == 1) {
            TerminalControlParam terminalControlParam = (TerminalControlParam) serverData;
            cmdTerminalControl.setOperateType(terminalControlParam.getOperateType());
            cmdTerminalControl.setConnPort(terminalControlParam.getConnPort());
            // getInsertInfo is dereferenced in this log line, so a null insert info throws here,
            // before convertInsertInfo runs.
            Log.d(TAG, "getOperateType: "+terminalControlParam.getOperateType()+ "id: " +terminalControlParam.getConnPort()+terminalControlParam.getInsertInfo().toString());
            cmdTerminalControl.setInsertInfo(convertInsertInfo(terminalControlParam.getInsertInfo()));
        }
        return cmdTerminalControl;
    }

    /**
     * Converts between the two EhomeInsertInfo types through their JSON form. The SDK object's
     * getJsonString output is parsed by Gson into the local class, so only keys matching its field
     * names carry over. A null insertInfo throws, and a null JSON string yields null.
     */
    public static EhomeInsertInfo  convertInsertInfo( com.dalmedor.protocol.serversdk.data.EhomeInsertInfo insertInfo){
        String str = insertInfo.getJsonString();
        Gson gson=new Gson();
        Log.d("test", "json :" + str);
        return gson.fromJson(str,EhomeInsertInfo.class);
    }
    /**
     * 响应报文转换.将CmdData转换为SDK封装的报文.
     *
     * @param cmdData    转换的cmd
     * @param serverData 待转换的响应请求
     ******************************************************************************/

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }
}
