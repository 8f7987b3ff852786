/*
 * Answers a program-posting capability query by setting the support flag on the passed
 * CmdPostProgramCap to true; every other operation does nothing.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPostProgramCap;

public class PostProgramCapController extends BaseTransController<CmdPostProgramCap> {
    private static final Logger LOGGER = Logger.getLogger("PostProgramCapController", "EHOME");
    /**
     * The constant answer written by handleGetData. The cast there throws ClassCastException for
     * any other command type.
     */
    private static final boolean CAP_POST_PROGRAM = true;
    @Override
    public void handleGetData(CmdData cmdData) {
        ((CmdPostProgramCap)cmdData).setIsSupportPostProgram(CAP_POST_PROGRAM);
    }

    @Override
    public Class<CmdPostProgramCap> bean() {
        return CmdPostProgramCap.class;
    }

    @Override
    public void handlePostData(CmdPostProgramCap cmdData) {

    }

    @Override
    public void handleSetData(CmdData cmdData) {

    }

    @Override
    public void handleDeleteData(CmdPostProgramCap cmdData) {

    }
}
