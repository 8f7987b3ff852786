package com.qualarex.communication.isapi.adapter;

import com.melrovo.log.Logger;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdTerminalConfig;
import com.qualarex.communication.isapi.data.IsapiParam;
import com.qualarex.communication.isapi.data.IsapiSysConfigParam;

public class IsapiConfigAdapter extends IsapiBeanAdapter {

    private static final Logger LOGGER = Logger.getLogger("IsapiConfigAdapter", "ADAPTER");

    /**
     * Always returns a CmdTerminalConfig and never null; failure is reported through cmdStatus. A
     * missing or empty configType gives -1005, and any type but "defaultSchedule" gives -1000.
     * Exceptions, such as a null terminal config, are printed and give -1005 on the partly filled
     * object that is returned.
     */
    @Override
    public CmdData transData(IsapiParam src) {
        CmdTerminalConfig terminalConfig = new CmdTerminalConfig();
        try {
            IsapiSysConfigParam sysConfigParam = (IsapiSysConfigParam) src;
            IsapiSysConfigParam.TerminalConfig config = sysConfigParam.getTerminalConfig();
            String cmd = config.getConfigType();
            if (cmd == null || cmd.isEmpty()) {
                terminalConfig.setCmdStatus(ErrCode.JSON_FMT_ERROR);
                return terminalConfig;
            }
            LOGGER.d("config cmd = " + cmd);
            terminalConfig.setConfigType(cmd);
            terminalConfig.setOptType(CmdData.OPT_SET);
            if ("defaultSchedule".equals(cmd)) {
                terminalConfig.setDefaultScheduleEnable(config.isDefaultScheduleEnable());
            } else {
                LOGGER.i("control config cmd = " + cmd);
                terminalConfig.setCmdStatus(ErrCode.NOT_SUPPORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            terminalConfig.setCmdStatus(ErrCode.JSON_FMT_ERROR);
        }
        return terminalConfig;
    }

    @Override
    public void transData(CmdData cmdData, IsapiParam isapiParam) {

    }

    private static final String seed = "SEED_PLACEHOLDER";
}
