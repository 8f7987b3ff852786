/*
 * Converts a pop-picture message from the server SDK into a CmdPopPic. The picture id and server
 * address are copied into the command.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.Log;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.PopPicParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPopPic;

public class EhomePopPicAdapter extends EhomeBaseAdapter {
    private static final String TAG = "EhomePopPicAdapter";

    /**
     * 请求报文转换. 将SDK消息报文转换为CmdData
     *
     * @param serverData 转换的请求报文
     * @return 返回转换后的cmddata
     ******************************************************************************/

    @Override
    public CmdData transData(ServerData serverData) {
        // The cast happens before the command-type check, so any ServerData that is not a
        // PopPicParam throws here whatever its type.
        PopPicParam popPicParam = (PopPicParam) serverData;
        CmdPopPic cmdPopPic = new CmdPopPic();
        // Only command type 1 copies the picture id, server IP and port. Any other type returns an
        // empty CmdPopPic, which is still logged.
        if (popPicParam.getCmdType() == 1) {
            cmdPopPic.setPopPicId(popPicParam.getPopPicId());
            cmdPopPic.setServerIP(popPicParam.getServerIP());
            cmdPopPic.setServerPort(popPicParam.getServerPort());
        }
        Log.d(TAG, "transData: " + cmdPopPic);
        return cmdPopPic;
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
