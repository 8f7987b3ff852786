/*
 * Applies terminal configuration commands. Both "defaultSchedule" and "allParam" only switch the
 * default program on or off, then persist and replay it. Any other type gets NOT_SUPPORT. A get
 * request always answers NOT_RETURN.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.DefaultScheduleParam;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.program.ProgramApi;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdTerminalConfig;
import com.qualarex.storage.StorageApi;

/**
 * 配置终端参数
 * type的取值：allParam(全参),defaultSchedule(默认节目)
 */
public class TerminalConfigController extends BaseController<CmdTerminalConfig> {
    private static final Logger LOGGER = Logger.getLogger("TerminalConfigController", "EHOME");

    @Override
    public void handleSetData(CmdTerminalConfig entity) {
        String type = entity.getConfigType();
        LOGGER.i("type: " + type);
        // The literal is compared with equals on the constant, so a null config type falls through
        // to NOT_SUPPORT instead of throwing.
        if ("defaultSchedule".equals(type)) {
            this.setDefauleSchedule(entity);
        } else if ("allParam".equals(type)) {
            // "allParam" is handled exactly like "defaultSchedule"; no other parameter from the
            // command is applied.
            this.setDefauleSchedule(entity);
        } else {
            entity.setCmdStatus(ErrCode.NOT_SUPPORT);
            LOGGER.i("error Type[" + type + "]");
        }
    }

    @Override
    public void handleGetData(CmdTerminalConfig entity) {
        // No data is filled in; the status alone tells the caller there is nothing to return.
        entity.setCmdStatus(ErrCode.NOT_RETURN);
        //暂不实现
    }

    /***
     * 设置默认节目是否启用
     * */
    private void setDefauleSchedule(CmdTerminalConfig entity) {
        // Only the enable flag comes from the command. The id and name are copied from the current
        // default program, saved through StorageApi, and playDefault then receives the program
        // re-read from DeviceManager.
        LOGGER.i("schedule=" + entity.isDefaultScheduleEnable());
        // par is changed in place and written back, so the getScheduleParam call at the end sees
        // the new enable flag.
        ScheduleParam par = DeviceManager.getScheduleParam();
        par.getDefaultProgram().setEnable(entity.isDefaultScheduleEnable());
        DeviceManager.setScheduleParam(par);
        //计算播放参数
        DefaultScheduleParam defaultProgramParam = new DefaultScheduleParam();
        defaultProgramParam.setEnable(entity.isDefaultScheduleEnable());
        defaultProgramParam.setId(par.getDefaultProgram().getId());
        LOGGER.i("DefaultProgramName()=" + par.getDefaultProgram().getName());
        defaultProgramParam.setName(par.getDefaultProgram().getName());
        StorageApi.setDefaultScheduleParam(defaultProgramParam);
        ProgramApi.playDefault(new PlayInfo(DeviceManager.getScheduleParam().getDefaultProgram()));
    }

    @Override
    public Class<CmdTerminalConfig> bean() {
        return CmdTerminalConfig.class;
    }

}
