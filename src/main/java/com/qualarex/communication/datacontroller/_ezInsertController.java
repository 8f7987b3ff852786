/*
 * Handles an ISAPI insert on a set request. answerIsapi is given a callback, which passes the
 * command's insert info and the received bean to ReleaseCtrl.insertProgram. A get request does
 * nothing.
 */
package com.qualarex.communication.datacontroller;

import com.qualarex.communication.cmddata.CmdEzInsert;
import com.qualarex.communication.isapi.ctrl.ReleaseCtrl;

/**
 * ISAPI插播
 */
public class _ezInsertController extends BaseController<CmdEzInsert> {
    @Override
    public void handleSetData(CmdEzInsert entity) {
        answerIsapi(entity, recvBean -> ReleaseCtrl.getInstance().insertProgram(entity.getInsertInfo(), recvBean));
    }

    @Override
    public void handleGetData(CmdEzInsert entity) {

    }

    @Override
    public Class<CmdEzInsert> bean() {
        return CmdEzInsert.class;
    }
}
