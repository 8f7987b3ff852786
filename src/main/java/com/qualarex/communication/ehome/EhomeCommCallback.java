/*
 * Routes each command arriving from the server to a controller and returns the controller's reply,
 * or the same command object marked with an error status. Set commands are validated first. The
 * command id then picks either the XML pass-through path or the binary path, and both paths get
 * their controller from the shared ManagerControllerFactory singleton.
 */
package com.qualarex.communication.ehome;

import com.melrovo.log.Logger;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.datacheck.CmdDataCheck;
import com.qualarex.communication.datacontroller.BaseController;
import com.qualarex.communication.datacontroller.BaseTransController;
import com.qualarex.communication.datacontroller.ManagerControllerFactory;

public class EhomeCommCallback implements ICommCallback {
    private static final Logger LOGGER = Logger.getLogger("EhomeCommCallback",
            "ADAPTER");

    @Override
    public CmdData onServerData(CmdData cmdData) {
        // A null command is returned as null, without logging or routing.
        if (cmdData == null) {
            return cmdData;
        }
        // Only set operations are validated, and the check gets a null second argument; a failed
        // check stops routing and returns the input flagged PARAM_ERROR.
        if (cmdData.getOptType() == CmdData.OPT_SET && !CmdDataCheck.check(cmdData, null)) {
            LOGGER.e("data is error");
            cmdData.setCmdStatus(ErrCode.PARAM_ERROR);
            return cmdData;
        }
        LOGGER.e("data :" + cmdData.getCmdId());
        // Ids 1 and 2 take the XML path. Every other id, including unknown ones, takes the binary
        // path, where an id with no controller ends as NOT_SUPPORT.
        switch (cmdData.getCmdId()) {
            case 1:
            case 2:
                // 透传 xml
                return processXMLCmd(cmdData);
            default:
                return processBinaryCmd(cmdData);
        }
    }


    /**
     * 二进制数据
     */
    private CmdData processBinaryCmd(CmdData data) {
        // When no controller matches, the caller gets the input object back with NOT_SUPPORT
        // instead of null.
        BaseController controller = ManagerControllerFactory.getInstance().getController(data);
        if (controller == null) {
            LOGGER.e("find unsupported Cmd :" + data.getCmdId());
            data.setCmdStatus(ErrCode.NOT_SUPPORT);
            return data;
        } else {
            LOGGER.d("handle  :" + data.getOptType());
            return controller.handleData(data);
        }
    }

    /**
     * xml数据
     */
    private CmdData processXMLCmd(CmdData data) {
        BaseTransController controller = ManagerControllerFactory.getInstance().getTransXmlController(data);
        if (controller == null) {
            LOGGER.e("find unsupported Cmd :" + data.getCmdId());
            data.setCmdStatus(ErrCode.NOT_SUPPORT);
            return data;
        } else {
            LOGGER.d("handle  :" + data.getOptType());
            return controller.handleXmlData(data);
        }
    }
}
