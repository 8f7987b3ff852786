/*
 * Restores device parameters to factory settings when a set command arrives, doing the work on a
 * pooled thread after a fixed delay.
 */
package com.qualarex.communication.datacontroller.terminalcontroller;

import android.os.SystemClock;

import com.lanrivio.device.DeviceManager;
import com.lanrivio.util.ThreadPoolManager;
import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.datacontroller.BaseController;

/**
 * 恢复出厂设置
 */
public class RestoreConfigController extends BaseController<CmdTerminalControl>{

    /**
     * Delay in milliseconds before recovery starts, so 2000 gives two seconds.
     */
    public static final int TIME_SLEEP = 2000;
    @Override
    public void handleSetData(CmdTerminalControl data) {
        // The handler returns at once, and the sleep and the recovery run on the thread pool, so
        // the caller is never blocked.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(TIME_SLEEP);
                DeviceManager.recoverDeviceParam();
            }
        });
    }

    @Override
    public Class<CmdTerminalControl> bean() {
        return CmdTerminalControl.class;
    }

    @Override
    public void handleGetData(CmdTerminalControl data) {

    }
}
