/*
 * Starts or stops program playback, choosing the terminal manager call from the command's operate
 * type.
 */
package com.qualarex.communication.datacontroller.terminalcontroller;

import android.util.Log;

import com.qualarex.communication.cmddata.CmdTerminalControl;
import com.qualarex.communication.datacontroller.BaseController;
import com.qualarex.communication.ehome.terminal.TerminalManger;

/**
 * 开始停止节目
 */
public class PlayController extends BaseController<CmdTerminalControl> {

    public static final String TAG = "PlayController";
    private TerminalManger terminalManger = new TerminalManger();



    @Override
    public void handleSetData(CmdTerminalControl data) {
        Log.i(TAG, data.getOperateType());
        // Only the exact, case-sensitive string "startPlay" starts playback. Any other operate
        // type, including an unknown one, stops it.
        if(data.getOperateType().equals("startPlay")){
            //开始播放
            terminalManger.startPlay();
        }else{
            //停止播放
            terminalManger.stopPlay();
        }
    }

    @Override
    public Class<CmdTerminalControl> bean() {
        return CmdTerminalControl.class;
    }

    @Override
    public void handleGetData(CmdTerminalControl data) {

    }

}
