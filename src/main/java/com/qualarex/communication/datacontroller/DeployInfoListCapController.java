/*
 * Registers CmdDeployInfoListCap as its command type through bean(). Every get, set, post and
 * delete handler is empty, so a dispatched command comes back unchanged.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdDeployInfoListCap;

public class DeployInfoListCapController extends BaseTransController<CmdDeployInfoListCap> {
    private static final boolean CAP_DEPLOY_STATUS = true;
    private static final Logger LOGGER = Logger.getLogger("DeployInfoListCapController", "EHOME");

    /**
     * Get and set take CmdData rather than the bean type because the base transport controller
     * extends its parent without a type argument.
     */
    @Override
    public void handleGetData(CmdData cmdData) {

    }

    @Override
    public void handleSetData(CmdData cmdData) {

    }

    @Override
    public void handlePostData(CmdDeployInfoListCap cmdDeployInfoListCap) {

    }

    @Override
    public void handleDeleteData(CmdDeployInfoListCap cmdDeployInfoListCap) {

    }

    @Override
    public Class<CmdDeployInfoListCap> bean() {
        return CmdDeployInfoListCap.class;
    }
}
