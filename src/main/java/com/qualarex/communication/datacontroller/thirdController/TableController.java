/*
 * Forwards queue data from a third-party external-data command to the program layer. The command's
 * JSON is parsed with Gson into queue data. A data-info type sends that queue data on, and any
 * other type sends a next-line-of-call external event.
 */
package com.qualarex.communication.datacontroller.thirdController;

import com.data.entity.EhomeQueueData;
import com.melrovo.log.Logger;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.program.ProgramApi;
import com.qualarex.communication.cmddata.CmdExternalData;
import com.qualarex.communication.cmddata.QueueInfoType;
import com.qualarex.communication.datacontroller.BaseController;
import com.google.gson.Gson;

public class TableController extends BaseController<CmdExternalData> {

    private static final Logger LOGGER = Logger.getLogger("TableController", "EHOME");
    /**
     * 第一个队列id
     */
    private static final int FIRST_QUEUE_ID = 1;

    @Override
    public void handleSetData(CmdExternalData data) {
        LOGGER.i("type:" + data.getType() + ", mServerData:" + data.getJsonStr());
        EhomeQueueData mQueueData = new Gson().fromJson(data.getJsonStr(), EhomeQueueData.class);
        int type = data.getType();
        // A null parse result, which Gson returns for empty JSON input, stops handling for every
        // type, including the next-line-of-call case.
        if (mQueueData == null) {
            LOGGER.i("data exception");
            return;
        }
        if (QueueInfoType.DATA_INFO_TYPE.ordinal() == type) {
            if (mQueueData != null) {
                // 完整数据只接受第一个队列的
                if (!mQueueData.getIsWhole() || data.getQueueId() == FIRST_QUEUE_ID) {
                    ProgramApi.sendQueueData(mQueueData);
                }
            }
        } else {
            ExternalData externalData = new ExternalData(ExternalData.NEXT_LINE_OF_CALL);
            ProgramApi.sendExternalData(externalData);
        }
    }

    @Override
    public Class<CmdExternalData> bean() {
        return CmdExternalData.class;
    }

    @Override
    public void handleGetData(CmdExternalData data) {

    }
}
