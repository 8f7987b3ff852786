/*
 * Registers CmdUpdateDsCap as its command type, but every handler is empty. An accepted command
 * therefore changes no state and has no status set here.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdUpdateDsCap;

public class UpdateDsCapController extends BaseTransController<CmdUpdateDsCap> {
    private static final Logger LOGGER = Logger.getLogger("UpdateDsCapController", "EHOME");

    @Override
    public void handleSetData(CmdData entity) {

    }

    @Override
    public void handlePostData(CmdUpdateDsCap entity) {

    }

    @Override
    public void handleDeleteData(CmdUpdateDsCap entity) {

    }

    @Override
    public void handleGetData(CmdData entity) {

    }

    @Override
    public Class<CmdUpdateDsCap> bean() {
        return CmdUpdateDsCap.class;
    }
}
