/*
 * Converts a replace-material message into a CmdReplaceMaterial carrying the material id, the
 * material sequence and the server IP and port.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.ReplaceMaterialParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdReplaceMaterial;

public class EhomeReplaceMaterialAdapter extends EhomeBaseAdapter {
    /**
     * 请求报文转换. 将SDK消息报文转换为CmdData
     *
     * @param serverData 转换的请求报文
     * @return 返回转换后的cmddata
     ******************************************************************************/

    @Override
    public CmdData transData(ServerData serverData) {
        // The cast runs before the null check. A null input stays null and yields an empty
        // command, while a ServerData of another class throws ClassCastException.
        ReplaceMaterialParam replaceMaterialParam = (ReplaceMaterialParam) serverData;
        CmdReplaceMaterial cmdReplaceMaterial = new CmdReplaceMaterial();
        // No command type is tested here; the fields are copied whenever the parameter is
        // non-null.
        if(replaceMaterialParam!=null){
            cmdReplaceMaterial.setMaterialId(replaceMaterialParam.getMaterialId());
            cmdReplaceMaterial.setMaterialSeq(replaceMaterialParam.getMaterialSeq());
            cmdReplaceMaterial.setServerIp(replaceMaterialParam.getServerIp());
            cmdReplaceMaterial.setServerPort(replaceMaterialParam.getServerPort());
        }
        return cmdReplaceMaterial;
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
