/*
 * Converts a terminal control ISAPI parameter into a CmdTerminalControl holding just the operate
 * type; converting back does nothing.
 */
package com.qualarex.communication.isapi.adapter;

import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.isapi.data.IsapiParam;
import com.qualarex.communication.isapi.data.IsapiTerminalCtrlParam;

public class IsapiTerminalCtrlAdapter extends IsapiBeanAdapter{

    @Override
    public CmdData transData(IsapiParam src) {
        IsapiTerminalCtrlParam isapi = (IsapiTerminalCtrlParam)src;
        CmdTerminalControl cmdTerminalControl = new CmdTerminalControl();
        // The operate type is the only field copied; a null control parameter throws
        // NullPointerException.
        cmdTerminalControl.setOperateType(isapi.getControlParam().getOperateType());
        return cmdTerminalControl;
    }

    @Override
    public void transData(CmdData cmdData, IsapiParam isapiParam) {

    }
}
