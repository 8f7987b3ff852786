/*
 * Controller for transparent text transfer commands. Its set, post and delete handlers have empty
 * bodies, the get handler only casts its input, and bean reports CmdTransDataCap.
 */
package com.qualarex.communication.datacontroller.thirdController;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTransDataCap;
import com.qualarex.communication.datacontroller.BaseTransController;

/**
 * 透明传输文字
 */

public class TransDataCapController extends BaseTransController<CmdTransDataCap>{

    /**
     * TAG is a compile-time constant, so it already holds its value here even though it is
     * declared below this field.
     */
    private final Logger LOGGER = Logger.getLogger(TAG, "EHOME");
    private static final  String TAG = "TransDataCapController";
    private final String VERTICEL = "vertical";
    private final String HORIZONTAL = "horizontal";
    private final String TERMINAL_TOUCH = "touch";
    private final String TERMINAL_NORMAL = "normal";


    @Override
    public void handleSetData(CmdData data) {


    }

    @Override
    public void handlePostData(CmdTransDataCap datas) {

    }

    @Override
    public void handleDeleteData(CmdTransDataCap datas) {

    }

    @Override
    public void handleGetData(CmdData data) {
        // The cast requires the command to be a CmdTransDataCap, and any other CmdData subtype
        // throws ClassCastException.
        CmdTransDataCap dataCap = (CmdTransDataCap)data;

    }

    @Override
    public Class bean() {
        return CmdTransDataCap.class;
    }
}
