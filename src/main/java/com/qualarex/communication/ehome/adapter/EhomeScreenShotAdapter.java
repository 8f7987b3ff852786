/*
 * Converts a screenshot message into a CmdScreenShot. Only the sequence number and server port are
 * copied, and only for command type 1.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.ScreenShotParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdScreenShot;

public class EhomeScreenShotAdapter extends EhomeBaseAdapter {
    /**
     * 请求报文转换. 将SDK消息报文转换为CmdData
     *
     * @param serverData 转换的请求报文
     * @return 返回转换后的cmddata
     ******************************************************************************/

    @Override
    public CmdData transData(ServerData serverData) {
        CmdScreenShot cmdScreenShot = new CmdScreenShot();
        // Other command types skip the cast and return a command with default fields, so their
        // ServerData need not be a ScreenShotParam.
        if (serverData.getCmdType() == 1) {
            ScreenShotParam screenShotParam = (ScreenShotParam) serverData;
            cmdScreenShot.setSeq(screenShotParam.getSeq()); //截取屏幕序列号
            cmdScreenShot.setServerPort(screenShotParam.getServerPort()); //端口号
        }
        return cmdScreenShot;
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
