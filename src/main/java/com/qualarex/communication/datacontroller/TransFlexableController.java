/*
 * Handles flexible pass-through data. A set request builds a new TransCmdMgr from the command type
 * and data, then passes the command itself to processCmd. A get request does nothing.
 */
package com.qualarex.communication.datacontroller;

import com.data.entity.TransCmdMgr;
import com.qualarex.communication.cmddata.CmdTransFlexableData;

/**
 * 自由通道，按命令类型处理透传数据
 */
public class TransFlexableController extends BaseController<CmdTransFlexableData> {
    private final static String TAG = "TransFlexableController";

    @Override
    public Class<CmdTransFlexableData> bean() {
        return CmdTransFlexableData.class;
    }

    @Override
    public void handleGetData(CmdTransFlexableData entity) {

    }

    @Override
    public void handleSetData(CmdTransFlexableData entity) {
        // A fresh TransCmdMgr is created for each command; no manager is kept between commands.
        new TransCmdMgr(entity.getCmdType(), entity.getTranData()).processCmd(entity);
    }


}
