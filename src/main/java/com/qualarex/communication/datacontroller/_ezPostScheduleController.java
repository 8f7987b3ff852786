package com.qualarex.communication.datacontroller;

import com.qualarex.communication.cmddata.CmdEzPostSchedule;
import com.qualarex.communication.isapi.ctrl.ReleaseCtrl;
import com.hk.dorratro.data.IsapiReceiveBean;

/**
 * ISAPI发布日程
 */
public class _ezPostScheduleController extends BaseController<CmdEzPostSchedule> {

    @Override
    public void handleSetData(CmdEzPostSchedule entity) {
        // The schedule release is passed to ReleaseCtrl. The source data must be an
        // IsapiReceiveBean, or the cast throws.
        ReleaseCtrl.getInstance().releaseSche(entity.getSr(), (IsapiReceiveBean) entity.getSourceData());

    }

    @Override
    public void handleGetData(CmdEzPostSchedule entity) {

    }

    @Override
    public Class<CmdEzPostSchedule> bean() {
        return CmdEzPostSchedule.class;
    }
}
