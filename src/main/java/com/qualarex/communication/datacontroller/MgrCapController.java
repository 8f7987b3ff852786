/*
 * Answers a manager capability query by writing supported-feature flags into the passed CmdMgrCap;
 * the set, post and delete handlers do nothing.
 */
package com.qualarex.communication.datacontroller;

import com.melrovo.log.Logger;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdMgrCap;
import com.qualarex.devicesdk.SDKApi;

public class MgrCapController extends BaseTransController<CmdMgrCap> {
    private static final Logger LOGGER = Logger.getLogger("MgrCapController", "EHOME");
    /**
     * Fixed capability answers that handleGetData copies into the command as they are.
     */
    private static final boolean CAP_PLAY_INFO_DELETE = true;
    private static final boolean CAP_BIND_IPC = true;
    private static final boolean CAP_RESOLUTION_SELF = true;
    private static final boolean CAP_NTP_SERVER = true;
    private static final boolean CAP_ENCRYPT = true;
    private static final boolean CAP_UPGRADE_V20 = true;
    @Override
    public void handleGetData(CmdData data) {
        // Any command that is not a CmdMgrCap makes this cast throw ClassCastException.
        CmdMgrCap cmdMgrCap = (CmdMgrCap) data;
        cmdMgrCap.setIsSupportPlayInfoDelete(CAP_PLAY_INFO_DELETE);
        cmdMgrCap.setIsSupportBindIPC(CAP_BIND_IPC);
        // The only flag read from the device: it is true only when the SDK returns exactly the
        // string "1", so any other value gives false.
        cmdMgrCap.setIsSupportResolution("1".equals(SDKApi.getApi().isSupportHdmiResSet()));
        cmdMgrCap.setIsSupportTerminalntpServers(CAP_NTP_SERVER);
        cmdMgrCap.setIsSupportReleaseInfoEncrypt(CAP_ENCRYPT);
        cmdMgrCap.setIsSupportUpgradeV20(CAP_UPGRADE_V20);
    }

    @Override
    public Class<CmdMgrCap> bean() {
        return CmdMgrCap.class;
    }

    @Override
    public void handlePostData(CmdMgrCap cmdData) {

    }

    @Override
    public void handleSetData(CmdData cmdData) {

    }

    @Override
    public void handleDeleteData(CmdMgrCap cmdData) {

    }
}
