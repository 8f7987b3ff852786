/*
 * Parses a general-data XML request into a CmdExternalData that carries table rows for a queue
 * display. The request-side transData validates the request and fills a GeneralData through the
 * XML Parser. For the "data" type only, it hands that GeneralData to trasCallData, which copies
 * each row's id/value entries into EhomeQueue objects. Failures are reported through the command
 * status, and the response side writes nothing.
 */
package com.qualarex.communication.ehome.adapter;

import android.text.TextUtils;

import com.data.entity.Data;
import com.data.entity.DataList;
import com.data.entity.GeneralData;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.Parser;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdExternalData;
import com.qualarex.communication.cmddata.EhomeQueueData;
import com.qualarex.communication.cmddata.QueueInfoType;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;

import java.util.ArrayList;
import java.util.List;

public class EhomeIsapiGerDataAdapter extends EhomeXmlBaseAdapter {

    private static final Logger LOGGER = Logger.getLogger("EhomeIsapiGerDataAdapter", "ADAPTER");
    /**
     * This is the queue id that trasCallData gives to every table it builds.
     */
    private static final int FIRST_QUEUE_ID = 1;

    /**
     * 解析通用数据请求，解析表格控件
     *
     * @param request 请求
     * @return cmdData
     */
    @Override
    public CmdData transData(PostXmlRequest request) {
        CmdExternalData externalData = new CmdExternalData();
        // A null request or an empty body is rejected before anything is parsed.
        if (request == null || TextUtils.isEmpty(request.getConfigXML())) {
            externalData.setCmdStatus(ErrCode.PARAM_ERROR);
            LOGGER.e("error param");
            return externalData;
        }
        String xmlString = request.getConfigXML();
        LOGGER.i("General data:" + xmlString);
        //校验请求类型，若不是POST，不执行解析
        if (!"POST".equals(request.getMethod())) {
            return externalData;
        }

        GeneralData generalData = new GeneralData();
        Parser.parse(generalData, xmlString);

        //校验数据类型
        if (TextUtils.isEmpty(generalData.getDataType())) {
            LOGGER.e("empty dataType");
            externalData.setCmdStatus(ErrCode.PARAM_ERROR);
            return externalData;
        }
        LOGGER.i("command dataType" + generalData.getDataType());
        // Only the "data" type is mapped; any other non-empty type gets NOT_SUPPORT.
        if ("data".equals(generalData.getDataType())) {
             return trasCallData(generalData);
        } else {
            externalData.setCmdStatus(ErrCode.NOT_SUPPORT);
            return externalData;
        }
    }


    /**
     * Builds the queue payload from the callNumber table of an already parsed GeneralData, and
     * returns PARAM_ERROR when that table is absent.
     */
    public CmdData trasCallData(GeneralData generalData) {
        CmdExternalData externalData = new CmdExternalData();
        if (generalData.getCallNumber() == null) {
            LOGGER.e("error callData");
            externalData.setCmdStatus(ErrCode.PARAM_ERROR);
            return externalData;
        }
        LOGGER.i("Table data:" + generalData.toString());
        // The type is stored as the ordinal of DATA_INFO_TYPE, so reordering that enum changes the
        // value sent.
        externalData.setType(QueueInfoType.DATA_INFO_TYPE.ordinal());
        EhomeQueueData queueData = new EhomeQueueData();
        List<EhomeQueueData.EhomeQueue> queues = new ArrayList<>();
        List<DataList> dataList = generalData.getCallNumber().getItemDataList();
        // Creates one EhomeQueue per row, in row order, and each of the row's Data entries becomes
        // an id/value pair of that queue.
        for (int i = 0; i < dataList.size(); i++) {
            DataList data = dataList.get(i);
            EhomeQueueData.EhomeQueue queue = new EhomeQueueData.EhomeQueue();
            for (int j = 0; j < data.getDataList().size(); j++) {
                Data entry = data.getDataList().get(j);
                queue.addValue(entry.getId(), entry.getValue());
            }
            queues.add(queue);
            // This is overwritten on each pass, so it ends up holding the entry count of the last
            // row: rows of 3 and 5 entries leave 5, and with no rows it is never set.
            queueData.setQueueDataCnt(data.getDataList().size());
        }

        queueData.setQueueDataListCnt(dataList.size());
        // A refreshType of "all" gives true; any other value, or null, gives false.
        queueData.setIsWhole("all".equals(generalData.getCallNumber().getRefreshType()));
        queueData.setQueues(queues);
        queueData.setPageTime(generalData.getPageTime());
        externalData.setmEhomeQueueData(queueData);
        externalData.setQueueId(FIRST_QUEUE_ID);
        return externalData;
    }

    @Override
    public void transData(CmdData cmdData, PostXmlResponse response) {
    }
}
