/*
 * Forwards each changed IPCParam to the default EventBus inside an EventMessage of type 1; release
 * notifications are ignored.
 */
package com.lanrivio.window.stream;

import com.lanrivio.device.ParamListener;
import com.lanrivio.device.entity.IPCParam;

import org.greenrobot.eventbus.EventBus;

public class IpcParamEventListener implements ParamListener<IPCParam> {
    @Override
    public void onRelease() {

    }

    @Override
    public void onParamChanged(IPCParam object) {
        EventMessage msg = new EventMessage(1);
        msg.setData(object);
        EventBus.getDefault().post(msg);
    }
}
