package com.qualarex.communication.datacontroller;

import com.qualarex.communication.cmddata.CmdEzInsert;
import com.qualarex.communication.isapi.ctrl.ReleaseCtrl;
import com.hk.dorratro.data.IsapiReceiveBean;

/**
 * ISAPI插播
 */
public class _ezInsertController extends BaseController<CmdEzInsert> {
    @Override
    public void handleSetData(CmdEzInsert entity) {
        // The source data is cast to IsapiReceiveBean, so this command must come with an ISAPI
        // request.
        ReleaseCtrl.getInstance().insertProgram(entity.getInsertInfo(), (IsapiReceiveBean) entity.getSourceData());
    }

    @Override
    public void handleGetData(CmdEzInsert entity) {

    }

    @Override
    public Class<CmdEzInsert> bean() {
        return CmdEzInsert.class;
    }
}
