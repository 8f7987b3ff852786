/*
 * Answers a schedule-posting capability query by setting the support flag on the passed
 * CmdPostScheduleCap to true; every other operation does nothing.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPostScheduleCap;

public class PostScheduleCapController extends BaseTransController<CmdPostScheduleCap> {
    private static final Logger LOGGER = Logger.getLogger("PostScheduleCapController", "EHOME");
    /**
     * The constant answer written by handleGetData. The cast there throws ClassCastException for
     * any other command type.
     */
    private static final boolean CAP_POST_SCHEDULE = true;
    @Override
    public void handleGetData(CmdData cmdData) {
        ((CmdPostScheduleCap)cmdData).setIsSupportPostSchedule(CAP_POST_SCHEDULE);
    }

    @Override
    public Class<CmdPostScheduleCap> bean() {
        return CmdPostScheduleCap.class;
    }

    @Override
    public void handlePostData(CmdPostScheduleCap cmdData) {

    }

    @Override
    public void handleSetData(CmdData cmdData) {

    }

    @Override
    public void handleDeleteData(CmdPostScheduleCap cmdData) {

    }
}
