/*
 * Pass-through data on a set request is only written to the log at info level. A get request does
 * nothing, and neither sets a status.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdTransData;

/**
 * 透传数据
 */
public class TransDataController extends BaseController<CmdTransData> {
    private static final Logger LOGGER = Logger.getLogger("TransDataController", "EHOME");

    @Override
    public Class<CmdTransData> bean() {
        return CmdTransData.class;
    }

    @Override
    public void handleGetData(CmdTransData entity) {

    }

    @Override
    public void handleSetData(CmdTransData entity) {
        LOGGER.i(entity.getTransData());
    }
}
