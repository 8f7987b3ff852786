/*
 * Routes external-data commands by their type. Each handler asks ManagerControllerFactory for the
 * controller returned for that type and forwards the command to it, doing nothing when none is
 * found. Delete is ignored.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdExternalData;

public class ExternalDataController extends BaseTransController<CmdExternalData> {
    private static final Logger LOGGER = Logger.getLogger("ExternalDataController", "ADAPTER");

    @Override
    public void handleGetData(CmdData cmdData) {
        CmdExternalData externalData = (CmdExternalData) cmdData;
        // The factory returns a raw BaseController, so the command passes as CmdData with no
        // compile-time check against the target's bean type.
        BaseController controller = ManagerControllerFactory.getInstance().getExternalDataController(externalData.getType());
        if (controller != null) {
            controller.handleGetData(cmdData);
        }
    }

    @Override
    public void handleSetData(CmdData cmdData) {
        CmdExternalData externalData = (CmdExternalData) cmdData;
        LOGGER.i("GeneralData type" + externalData.getType());
        BaseController controller = ManagerControllerFactory.getInstance().getExternalDataController(externalData.getType());
        if (controller != null) {
            controller.handleSetData(cmdData);
        }
    }

    @Override
    public void handlePostData(CmdExternalData cmdData) {
        LOGGER.i("GeneralData type" + cmdData.getType());
        BaseController controller = ManagerControllerFactory.getInstance().getExternalDataController(cmdData.getType());
        if (controller != null) {
            // Post is forwarded to the target's set handler, since the target is a BaseController,
            // which has only get and set.
            controller.handleSetData(cmdData);
        }
    }

    @Override
    public void handleDeleteData(CmdExternalData cmdExternalData) {

    }

    @Override
    public Class<CmdExternalData> bean() {
        return CmdExternalData.class;
    }

}
