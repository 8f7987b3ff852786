/*
 * Answers a terminal status query by filling the command with play state, local IP, software
 * version and terminal type. The filled command is also reported to the server as a
 * terminal-status-change event. A set request does nothing.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.util.DeviceInfoProvider;
import com.qualarex.communication.CommunicateService;
import com.qualarex.communication.cmddata.CmdTerminalStatus;
import com.qualarex.devicesetting.settings.BasicSetting;

/**
 * 终端查询
 */
public class TerminalStatusController extends BaseController<CmdTerminalStatus> {
    private static final Logger LOGGER = Logger.getLogger("TerminalStatusController", "EHOME");

    @Override
    public void handleGetData(CmdTerminalStatus entity) {
        // The insert type comes from the storage play state, while the play type comes from the
        // live play state.
        entity.setInsertType(ProgramApi.getPlayStateForStorage());
        entity.setPlayType(ProgramApi.getPlayState());
        entity.setLocalIp(BasicSetting.getIp());
        entity.setSoftVersion(DMBApplication.getVersion());
        entity.setTerminalType(DeviceInfoProvider.getInstance().getTerminalType());
        // The same entity object is attached to the event, so the report and the reply carry
        // identical values.
        CommunicateService.getInstance().reportServerData(DMBEvent.create(EventType.EVENT_TERMINAL_STATUS_CHANGE).setObj(entity));
        LOGGER.i(entity.toString());
    }

    @Override
    public void handleSetData(CmdTerminalStatus entity) {

    }

    @Override
    public Class<CmdTerminalStatus> bean() {
        return CmdTerminalStatus.class;
    }

}
