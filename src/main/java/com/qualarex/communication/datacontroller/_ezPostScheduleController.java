/*
 * Handles an ISAPI schedule release on a set request. answerIsapi is given a callback, which
 * passes the command's getSr value and the received bean to ReleaseCtrl.releaseSche. A get request
 * does nothing.
 */
package com.qualarex.communication.datacontroller;

import com.qualarex.communication.cmddata.CmdEzPostSchedule;
import com.qualarex.communication.isapi.ctrl.ReleaseCtrl;

/**
 * ISAPI发布日程
 */
public class _ezPostScheduleController extends BaseController<CmdEzPostSchedule> {

    @Override
    public void handleSetData(CmdEzPostSchedule entity) {
        answerIsapi(entity, recvBean -> ReleaseCtrl.getInstance().releaseSche(entity.getSr(), recvBean));
    }

    @Override
    public void handleGetData(CmdEzPostSchedule entity) {

    }

    @Override
    public Class<CmdEzPostSchedule> bean() {
        return CmdEzPostSchedule.class;
    }
}
