/*
 * Updates a data source from a set request. The request's dataSourceInfo text is parsed as a JSON
 * object and handed to PrivateDataManager under a new package id. A null object or a false result
 * sets OSI_ERROR, and a JSON syntax error sets JSON_FMT_ERROR. On success the status is left
 * untouched. Get, post and delete do nothing.
 */
package com.qualarex.communication.datacontroller;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.lanrivio.http.PrivateDataManager;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdUpdateDataSource;

import java.util.UUID;

/**
 * 更新数据源
 */
public class UpdateDataSourceController extends BaseTransController<CmdUpdateDataSource> {
    private static final Logger LOGGER = Logger.getLogger("UpdateDataSourceController", "EHOME");

    @Override
    public void handleSetData(CmdData entity) {
        CmdUpdateDataSource bean = (CmdUpdateDataSource) entity;
        JSONObject record;
        try {
            // A null parse result is treated like a failed processing result, giving OSI_ERROR.
            record = JSONObject.parseObject(bean.getDataSourceInfo());
            if (record == null) {
                entity.setCmdStatus(ErrCode.OSI_ERROR);
                LOGGER.i("error json");
                return;
            }
            // A new random id is made per command, so two commands with identical content still
            // get distinct package ids.
            String packageId = UUID.randomUUID().toString();
            boolean result = PrivateDataManager.getInstance().processDataSource(packageId, record);
            if (!result) {
                entity.setCmdStatus(ErrCode.OSI_ERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            entity.setCmdStatus(ErrCode.JSON_FMT_ERROR);
        }
    }

    @Override
    public void handlePostData(CmdUpdateDataSource entity) {

    }

    @Override
    public void handleDeleteData(CmdUpdateDataSource entity) {

    }

    @Override
    public void handleGetData(CmdData entity) {

    }

    @Override
    public Class<CmdUpdateDataSource> bean() {
        return CmdUpdateDataSource.class;
    }
}
