/*
 * Converts a publish-XML message from the server SDK into a CmdPostPublishXml. The command carries
 * the server address, terminal id, XmlSizeH and XmlSizeL, unique sequence and storage id taken
 * from a PostPublishXmlParam.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.Log;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.PostPublishXmlParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPostPublishXml;

public class EhomePostPublishXmlAdapter extends EhomeBaseAdapter {
    private final String TAG = "PostPublishXmlAdapter";

    /**
     * 请求报文转换. 将SDK消息报文转换为CmdData
     *
     * @param serverData 转换的请求报文
     * @return 返回转换后的cmddata
     ******************************************************************************/

    @Override
    public CmdData transData(ServerData serverData) {
        CmdPostPublishXml cmdPostPublishXml = new CmdPostPublishXml();
        // The cast sits inside the type check. Another command type therefore returns an empty
        // command whatever its class, while type 1 must carry a PostPublishXmlParam or the cast
        // throws.
        if (serverData.getCmdType() == 1) {
            PostPublishXmlParam postPublishXmlParam = (PostPublishXmlParam) serverData;
            cmdPostPublishXml.setServerIP(postPublishXmlParam.getServerIP());
            cmdPostPublishXml.setServerPort(postPublishXmlParam.getServerPort());
            cmdPostPublishXml.setTerminalID(postPublishXmlParam.getTerminalID());
            // XmlSizeH and XmlSizeL are copied as two separate values; nothing here combines them.
            cmdPostPublishXml.setXmlSizeH(postPublishXmlParam.getXmlSizeH());
            cmdPostPublishXml.setXmlSizeL(postPublishXmlParam.getXmlSizeL());
            cmdPostPublishXml.setXmlUniqueSeq(postPublishXmlParam.getXmlUniqueSeq());
            cmdPostPublishXml.setStorageId(postPublishXmlParam.getStorageId());
            Log.d(TAG, "transData: " + postPublishXmlParam.toString());
        }
        return cmdPostPublishXml;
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
