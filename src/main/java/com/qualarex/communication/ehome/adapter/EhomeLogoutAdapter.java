/*
 * Maps a logout message from the server SDK to a CmdLogout. The request conversion ignores the
 * ServerData content.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdLogout;

/**
 * LOGOUT协议适配器
 *
 */

public class EhomeLogoutAdapter extends EhomeBaseAdapter {

    /**
     * 请求报文转换. 将SDK消息报文转换为CmdData
     *
     * @param serverData 转换的请求报文
     * @return 返回转换后的cmddata
     ******************************************************************************/

    @Override
    public CmdData transData(ServerData serverData) {
        // A new command is built per call, so separate logout requests share no command state.
        return new CmdLogout();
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
