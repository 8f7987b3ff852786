package com.qualarex.communication.datacontroller;

import com.qualarex.communication.cmddata.CmdEzPostSchedule;
import com.qualarex.communication.isapi.ctrl.ReleaseCtrl;
import com.alibaba.fastjson.JSONObject;
import com.hk.dorratro.data.IsapiReceiveBean;
import com.melrovo.communicate.bean.IsapiBean;

/**
 * ISAPI发布日程
 */
public class _ezPostScheduleController extends BaseController<CmdEzPostSchedule> {

    @Override
    public void handleSetData(CmdEzPostSchedule entity) {
        // The request came through the communication service as an IsapiBean; ReleaseCtrl
        // answers into a receive bean with its sequence number, and an error answer becomes the
        // command's status, so the service sends one reply.
        IsapiBean request = (IsapiBean) entity.getSourceData();
        IsapiReceiveBean recvBean = new IsapiReceiveBean(0, request.getSeq(), null);
        ReleaseCtrl.getInstance().releaseSche(entity.getSr(), recvBean);
        if (recvBean.getIsapiStr() != null) {
            Integer errorCode = JSONObject.parseObject(recvBean.getIsapiStr()).getInteger("errorCode");
            if (errorCode != null) {
                entity.setCmdStatus(errorCode);
            }
        }

    }

    @Override
    public void handleGetData(CmdEzPostSchedule entity) {

    }

    @Override
    public Class<CmdEzPostSchedule> bean() {
        return CmdEzPostSchedule.class;
    }
}
