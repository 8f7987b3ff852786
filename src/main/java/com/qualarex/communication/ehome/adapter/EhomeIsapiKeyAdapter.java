/*
 * Reads an ISUP key from a JSON request into a CmdIsupKey and acknowledges with a default
 * ResponseStatus. Only the first element of the ISUPKey array is used, and its id, deviceID and
 * key fields are copied onto the command.
 */
package com.qualarex.communication.ehome.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdIsupKey;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;
import com.qualarex.communication.ehome.bean.ResponseStatus;

public class EhomeIsapiKeyAdapter extends EhomeXmlBaseAdapter {
    private static final Logger LOGGER = Logger.getLogger("EhomeIsapiKeyAdapter", "EHOME");

    /**
     * 解析请求中的ISUP密钥，转换为命令数据
     *
     * @param request 请求
     * @return cmdIsupKey
     */
    @Override
    public CmdData transData(PostXmlRequest request) {
        String configXML = request.getConfigXML();
        CmdIsupKey cmdIsupKey = new CmdIsupKey();
        try {
            JSONObject jsonObject = JSON.parseObject(configXML);
            JSONArray jsonArray = jsonObject.getJSONArray("ISUPKey");
            if (jsonArray != null && jsonArray.size() > 0) {
                LOGGER.d("isupKey jsonObject count is :" + jsonArray.size());
                // Extra array elements are ignored, and their count is only logged.
                JSONObject keyObject = jsonArray.getJSONObject(0);
                // fastjson's getIntValue yields 0 when id is absent, while a missing deviceID or
                // key leaves a null string.
                cmdIsupKey.setKeyId(keyObject.getIntValue("id"));
                cmdIsupKey.setKeyDeviceID(keyObject.getString("deviceID"));
                cmdIsupKey.setKeyValue(keyObject.getString("key"));
            } else {
                // A missing or empty array leaves the command without key data and without an
                // error status.
                LOGGER.e("Can't find isupKey:" + configXML);
            }

        } catch (Exception e) {
            LOGGER.d("isupKey:" + e);
                // A null or malformed body, or a body that is not a JSON object, ends here with
                // JSON_FMT_ERROR.
                cmdIsupKey.setCmdStatus(ErrCode.JSON_FMT_ERROR);
        }
        return cmdIsupKey;
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
        Params params = response.getmParams();
        if (params == null) {
            params = new Params();
        }
        // The acknowledgement ignores cmdData, so it is sent even when the request side recorded
        // JSON_FMT_ERROR.
        String responseHeader = JSON.toJSONString(new ResponseStatus());
        params.setRetObj(responseHeader);
        response.setmParams(params);
    }
}
