/*
 * Stops the current insert when a set command arrives. The command's contents are not read, and
 * get requests do nothing.
 */
package com.qualarex.communication.datacontroller.terminalcontroller;

import com.galneno.insert.InsertManger;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.datacontroller.BaseController;

/**
 * 停止插播
 */
public class StopInsertController extends BaseController<CmdTerminalControl> {

    /**
     * This is a separate InsertManger instance from the ones created by InsertController and
     * CancelController.
     */
    private InsertManger mInsertManger  = new InsertManger();

    @Override
    public void handleSetData(CmdTerminalControl data) {
        mInsertManger.stopInsert();
    }

    @Override
    public Class<CmdTerminalControl> bean() {
        return CmdTerminalControl.class;
    }

    @Override
    public void handleGetData(CmdTerminalControl data) {

    }

}
