package com.qualarex.communication.datacontroller;

import com.qualarex.communication.cmddata.CmdEzInsert;
import com.qualarex.communication.isapi.ctrl.ReleaseCtrl;
import com.alibaba.fastjson.JSONObject;
import com.hk.dorratro.data.IsapiReceiveBean;
import com.melrovo.communicate.bean.IsapiBean;

/**
 * ISAPI插播
 */
public class _ezInsertController extends BaseController<CmdEzInsert> {
    @Override
    public void handleSetData(CmdEzInsert entity) {
        // The request came through the communication service as an IsapiBean; ReleaseCtrl
        // answers into a receive bean with its sequence number, and an error answer becomes the
        // command's status, so the service sends one reply.
        IsapiBean request = (IsapiBean) entity.getSourceData();
        IsapiReceiveBean recvBean = new IsapiReceiveBean(0, request.getSeq(), null);
        ReleaseCtrl.getInstance().insertProgram(entity.getInsertInfo(), recvBean);
        if (recvBean.getIsapiStr() != null) {
            Integer errorCode = JSONObject.parseObject(recvBean.getIsapiStr()).getInteger("errorCode");
            if (errorCode != null) {
                entity.setCmdStatus(errorCode);
            }
        }
    }

    @Override
    public void handleGetData(CmdEzInsert entity) {

    }

    @Override
    public Class<CmdEzInsert> bean() {
        return CmdEzInsert.class;
    }
}
