/*
 * Handles a special-insert command. A set request that carries a program id and a positive play
 * time starts an insert play of the intelligence-schedule folder, lasting that many seconds. All
 * other requests do nothing.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.device.entity.ScheduleParam;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.entity.PlayInfo;
import com.lanrivio.util.TimeUtil2;
import com.galneno.ScheduleFloder;
import com.galneno.bean.UpdataType;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdAlarmIpc;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdSpecialInsert;

public class SpecialInsertController extends BaseTransController<CmdAlarmIpc> {
    private static final Logger LOGGER = Logger.getLogger("SpecialInsertController", "PAP");

    @Override
    public Class<CmdAlarmIpc> bean() {
        return CmdAlarmIpc.class;
    }

    @Override
    public void handleGetData(CmdData entity) {

    }

    @Override
    public void handleSetData(CmdData entity) {
        // The entity must be a CmdSpecialInsert; any other CmdData subtype throws
        // ClassCastException here.
        CmdSpecialInsert insertBean = (CmdSpecialInsert) entity;
        // Only a positive playTime with a non-null program id is acted on. Otherwise cmdStatus is
        // left as it was. Status 0 is set after playInsertProgram returns.
        if (insertBean.getPlayTime() > 0 && insertBean.getProgramId() != null) {
            this.insertProgramBySchedule(insertBean.getProgramId(), insertBean.getPlayTime());
            entity.setCmdStatus(ErrCode.OSI_OK);
        }
    }

    @Override
    public void handlePostData(CmdAlarmIpc entity) {

    }

    @Override
    public void handleDeleteData(CmdAlarmIpc entity) {

    }

    /**
     * 插播智能节目
     */
    private void insertProgramBySchedule(String scheduleId, int playTime) {
        ScheduleFloder sf = new ScheduleFloder();
        ProgramParam param = new ProgramParam();
        // The insert plays from the store root path, with the folder name chosen below.
        param.setPlayPath(ScheduleParam.getStorePath());
        param.setProgramType(2);
        param.setBeginTime(System.currentTimeMillis());
        // The end time is now plus playTime seconds, formatted as date-time text, while the begin
        // time stays raw milliseconds. For example, playTime 30 gives now + 30000 ms. The product
        // is computed in int, so it is exact only up to 2147483 seconds.
        param.setEndTime(TimeUtil2.formatDateTime(System.currentTimeMillis() + playTime * 1000));
        int type = UpdataType.UPDATE_TYPE_INTELLIGENCE_SCHEDULE.getValue();
        // The folder comes from ScheduleFloder for the intelligence-schedule update type, not from
        // the scheduleId argument.
        param.setFolderName(sf.getProgramByType(type));
        PlayInfo playInfo = new PlayInfo();
        playInfo.setProgramParam(param);
        // The schedule id travels on PlayInfo as the special program id, separate from
        // ProgramParam.
        playInfo.setSpecialProgramId(scheduleId);
        LOGGER.d("insertProgramBySchedule info.getFolderPath():" + playInfo.getFolderPath() + "id:" + scheduleId);
        ProgramApi.playInsertProgram(playInfo);
    }

}
