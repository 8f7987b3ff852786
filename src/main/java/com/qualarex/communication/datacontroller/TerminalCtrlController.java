/*
 * Routes terminal control commands to another controller. ManagerControllerFactory picks it from
 * the command's operate type, and get and set requests are forwarded to it unchanged. When no
 * controller matches, the status becomes PARAM_ERROR. Post and delete requests do nothing.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTerminalControl;

public class TerminalCtrlController extends BaseTransController<CmdTerminalControl> {
    private static final Logger LOGGER = Logger.getLogger("TerminalCtrlController", "EHOME");

    @Override
    public Class<CmdTerminalControl> bean() {
        return CmdTerminalControl.class;
    }

    @Override
    public void handleGetData(CmdData entity) {
        CmdTerminalControl control = (CmdTerminalControl) entity;
        LOGGER.i("handleSetData: " + control.getOperateType());
        // The chosen controller is used as a raw BaseController, so the CmdTerminalControl is
        // passed through without a type check; that controller sets the status.
        BaseController controller = ManagerControllerFactory.getInstance().getTerminalController(control.getOperateType());
        if (controller != null) {
            controller.handleGetData(entity);
        } else {
            // Unlike the set path, an unmatched operate type here is not logged as an error.
            entity.setCmdStatus(ErrCode.PARAM_ERROR);
        }
    }

    @Override
    public void handleSetData(CmdData entity) {
        CmdTerminalControl control = (CmdTerminalControl) entity;
        LOGGER.i("handleSetData: " + control.getOperateType());
        // Same lookup as in handleGetData, keyed by operate type.
        BaseController controller = ManagerControllerFactory.getInstance().getTerminalController(control.getOperateType());
        if (controller != null) {
            controller.handleSetData(entity);
        } else {
            LOGGER.e("can't find controller");
            entity.setCmdStatus(ErrCode.PARAM_ERROR);
        }
    }

    @Override
    public void handlePostData(CmdTerminalControl entity) {

    }

    @Override
    public void handleDeleteData(CmdTerminalControl entity) {

    }
}
