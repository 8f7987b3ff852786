/*
 * On a set request, posts a CANCEL_PUBLISH event carrying the command's source, then a toast event
 * with the cancel-publish message, and finally reports terminal status to the server. Get, post
 * and delete do nothing.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdIsapiReleaseCancel;
import com.qualarex.communication.ehome.terminal.TerminalManger;

import org.greenrobot.eventbus.EventBus;

public class IsapiReleaseCancleController extends BaseTransController<CmdIsapiReleaseCancel> {
    private static final Logger LOGGER = Logger.getLogger("IsapiReleaseCancleController", "EHOME");

    @Override
    public void handleGetData(CmdData cmdData) {

    }

    @Override
    public void handleSetData(CmdData cmdData) {
        // The cast relies on the dispatcher passing a CmdIsapiReleaseCancel; set receives CmdData
        // because the base transport controller extends its parent without a type argument.
        CmdIsapiReleaseCancel cmdIsapiReleaseCancel = (CmdIsapiReleaseCancel) cmdData;
        LOGGER.i("schedule release cancel");
        DMBEvent dmbEvent = DMBEvent.create(EventType.CANCEL_PUBLISH).setObj(cmdIsapiReleaseCancel.getSource());
        EventBus.getDefault().post(dmbEvent);
        ToastEvent toastEvent = new ToastEvent(EventType.TOAST_EVENT);
        toastEvent.setMsgId(R.string.cancelPublish);
        EventBus.getDefault().post(toastEvent);
        TerminalManger.reportTermStatusToServer();
    }

    @Override
    public void handlePostData(CmdIsapiReleaseCancel cmdData) {

    }

    @Override
    public void handleDeleteData(CmdIsapiReleaseCancel cmdData) {

    }

    @Override
    public Class<CmdIsapiReleaseCancel> bean() {
        return CmdIsapiReleaseCancel.class;
    }
}
