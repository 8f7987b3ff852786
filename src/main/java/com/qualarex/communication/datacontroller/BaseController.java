package com.qualarex.communication.datacontroller;

import com.alibaba.fastjson.JSONObject;
import com.hk.dorratro.data.IsapiReceiveBean;
import com.melrovo.communicate.bean.IsapiBean;
import com.qualarex.communication.cmddata.CmdData;

import java.util.function.Consumer;

public abstract class BaseController<T extends CmdData> {
    public abstract Class<T> bean();

    public abstract void handleGetData(T t);

    public abstract void handleSetData(T t);

    /**
     * Unlike handleXmlData, every opt type other than 1 goes to handleSetData, including 3 and 4.
     */
    public CmdData handleData(T t) {
        // opt type 1 is a get request, everything else is a set
        if (t.getOptType() == CmdData.OPT_GET) {
            handleGetData(t);
        } else {
            handleSetData(t);
        }
        return t;
    }

    /**
     * For an ISAPI request the communication service delivered (an IsapiBean): the handler answers
     * into a receive bean with the request's sequence number, and an error answer becomes the
     * command's status, so the service sends one reply.
     */
    protected static void answerIsapi(CmdData entity, Consumer<IsapiReceiveBean> handler) {
        IsapiBean request = (IsapiBean) entity.getSourceData();
        IsapiReceiveBean recvBean = new IsapiReceiveBean(0, request.getSeq(), null);
        handler.accept(recvBean);
        if (recvBean.getIsapiStr() != null) {
            Integer errorCode = JSONObject.parseObject(recvBean.getIsapiStr()).getInteger("errorCode");
            if (errorCode != null) {
                entity.setCmdStatus(errorCode);
            }
        }
    }
}
