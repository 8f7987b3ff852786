/*
 * Turns a special-insert request into a CmdSpecialInsert. Only PUT requests are parsed. For those,
 * configXML is read as JSON, and the ProgramPlay object of the first ProgramPlayList entry is
 * bound by fastjson onto a new command. Parse failures are reported through the command's status
 * rather than thrown to the caller.
 */
package com.qualarex.communication.ehome.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdSpecialInsert;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

/**
 * 特殊节目插播协议
 *
 */
public class EhomeIsapiSpecialInsertAdapter extends EhomeXmlBaseAdapter {

    private static final Logger LOGGER = Logger.getLogger(
            "EhomeIsapiSpecialInsertAdapter", "PAP");

    /**
     * 请求报文转换. 将请求消息报文转换为CmdData.
     *
     * @param request 转化的请求报文
     * @return 转换后的插播cmd
     ******************************************************************************/
    @Override
    public CmdData transData(PostXmlRequest request) {
        String configXML = request.getConfigXML();
        LOGGER.d("configXML:" + configXML);
        CmdSpecialInsert cmdSpecialInsert = new CmdSpecialInsert();
        // Any method other than PUT returns the default command built above, and no status is set
        // on it.
        if ("PUT".equals(request.getMethod())) {
            try {
                JSONObject object = JSON.parseObject(configXML);
                JSONArray jsonArray = object.getJSONArray("ProgramPlayList");
                // Only element 0 is used, so a list of three plays yields the first one's
                // ProgramPlay. An empty or absent list is only logged, and the default command is
                // returned without an error status.
                if (jsonArray != null && jsonArray.size() > 0) {
                    object = jsonArray.getJSONObject(0);
                    JSONObject programPlay = object.getJSONObject("ProgramPlay");
                    // Replaces the default command, so fields absent from ProgramPlay keep the
                    // class defaults of CmdSpecialInsert.
                    cmdSpecialInsert = JSON.parseObject(programPlay.toString(), CmdSpecialInsert.class);
                } else {
                    LOGGER.e("Can't find the ProgramPlayList :" + configXML);
                }
            } catch (Exception e) {
                // Several failures land here and mark PARAM_ERROR on the command as it stood: a
                // null configXML (fastjson returns null and the next call throws), malformed JSON,
                // a missing ProgramPlay, or a field type mismatch.
                LOGGER.d("cmdSpecialInsert:" + e);
                cmdSpecialInsert.setCmdStatus(ErrCode.PARAM_ERROR);
            }
        }
        LOGGER.d("cmdSpecialInsert:" + cmdSpecialInsert);
        return cmdSpecialInsert;
    }

    /**
     * 响应报文转换.将CmdData转换为响应报文.
     *
     * @param cmdData  转换的cmd
     * @param response 待转换的响应请求
     ******************************************************************************/
    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {

    }
}
