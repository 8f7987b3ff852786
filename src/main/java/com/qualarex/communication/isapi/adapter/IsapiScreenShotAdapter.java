/*
 * Turns a screenshot ISAPI parameter into a CmdEzScreenShot that carries only its task id; the
 * reverse conversion does nothing.
 */
package com.qualarex.communication.isapi.adapter;

import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdEzScreenShot;
import com.qualarex.communication.isapi.data.IsapiParam;
import com.qualarex.communication.isapi.data.IsapiScreenShot;

public class IsapiScreenShotAdapter extends IsapiBeanAdapter{
    @Override
    public CmdData transData(IsapiParam src) {
        IsapiScreenShot isapiScreenShot = (IsapiScreenShot) src;
        CmdEzScreenShot cmdScreenShot = new CmdEzScreenShot();
        // The task id is the only field carried over; a missing screenShot object throws
        // NullPointerException.
        cmdScreenShot.setTaskId(isapiScreenShot.getScreenShot().getTaskId());
        return cmdScreenShot;
    }

    @Override
    public void transData(CmdData cmdData, IsapiParam isapiParam) {

    }
}
