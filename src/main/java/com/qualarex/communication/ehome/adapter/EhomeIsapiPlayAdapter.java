/*
 * Maps a play-information request to an empty CmdPlayInfo without reading the request body, and
 * the response direction writes nothing back.
 */
package com.qualarex.communication.ehome.adapter;

import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPlayInfo;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

public class EhomeIsapiPlayAdapter extends EhomeXmlBaseAdapter {
    /**
     * 创建播放信息命令
     *
     * @param request 请求
     */
    @Override
    public CmdData transData(PostXmlRequest request) {
        return new CmdPlayInfo();
    }

    /**
     * Leaves the response untouched, so its params stay as they were.
     */
    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {

    }
}
