/*
 * Handles a terminal-control set command by passing the whole command to this controller's insert
 * manager to cancel an insert. Get requests do nothing.
 */
package com.qualarex.communication.datacontroller.terminalcontroller;

import com.galneno.insert.InsertManger;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.datacontroller.BaseController;

public class CancelController extends BaseController<CmdTerminalControl> {
    /**
     * This InsertManger instance is created with the controller and belongs to it alone.
     */
    private InsertManger mInsertManger = new InsertManger();

    @Override
    public void handleSetData(CmdTerminalControl data) {
        mInsertManger.cancelInsert(data);
    }

    @Override
    public Class<CmdTerminalControl> bean() {
        return CmdTerminalControl.class;
    }

    @Override
    public void handleGetData(CmdTerminalControl data) {

    }
}
