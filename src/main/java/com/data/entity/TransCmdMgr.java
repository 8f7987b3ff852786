/*
 * Runs one command, given as a name plus a JSON payload, and writes a command id, result code and
 * message into a CmdTransFlexableData result. The constructor parses the payload once. processCmd
 * then dispatches on the name to PrivateDataManager, either stopping a task by its taskId or, for
 * pushDynamicData, passing on the whole JSON.
 */
package com.data.entity;

import com.alibaba.fastjson.JSONObject;
import com.melrovo.log.Logger;
import com.lanrivio.http.PrivateDataManager;
import com.lanrivio.util.JsonUtils;
import com.qualarex.communication.cmddata.CmdTransFlexableData;

public class TransCmdMgr {

    private static final Logger logger = Logger.getLogger("TransCmdMgr", "SETTING");
    private String cmd;
    private JSONObject dataJson;
    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public TransCmdMgr(String cmd, String dataString) {
        this.cmd = cmd;
        dataJson = JSONObject.parseObject(dataString);
    }

    public void processCmd(CmdTransFlexableData externalData) {
        logger.d("processCmd: " + cmd);
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (cmd == null) {
            externalData.getResultString().setCmdId(cmd).setResultCode(-1).setResultMsg("data is null");
            return;
        }
        // Result codes used: 0 on success, -1002 when PrivateDataManager returns false, -1 for a
        // null command and -1000 for any unknown command.
        switch (cmd) {
            case "stopDownloadSchedule": {
                logger.i("receive CMD_STOP_DOWNLOAD_SCHEDULE");
                String taskId = JsonUtils.getStringField(dataJson, "taskId");
                boolean result = PrivateDataManager.getInstance().stopTask(taskId);
                if (result) {
                    resultCode = 0;
                    resultMsg = "stop download schedule OK";
                } else {
                    resultCode = -1002;
                    resultMsg = "stop download schedule fail";
                }
                externalData.getResultString().setCmdId(cmd).setResultCode(resultCode).setResultMsg(resultMsg);
            }
            break;
            // Handled like stopDownloadSchedule, with the same stopTask call and codes; only the
            // messages differ.
            case "cancelInsert": {
                logger.i("receive CMD_STOP_DOWNLOAD_INSERT");
                String taskId = JsonUtils.getStringField(dataJson, "taskId");
                boolean result = PrivateDataManager.getInstance().stopTask(taskId);
                if (result) {
                    resultCode = 0;
                    resultMsg = "stop download insert OK";
                } else {
                    resultCode = -1002;
                    resultMsg = "stop download insert fail";
                }
                externalData.getResultString().setCmdId(cmd).setResultCode(resultCode).setResultMsg(resultMsg);
            }
            break;

            case "pushDynamicData": {
                String taskId = JsonUtils.getStringField(dataJson, "taskId");
                // The full payload is passed on, not just taskId, and a false result is reported
                // as a conflicting task.
                boolean result = PrivateDataManager.getInstance().processDataSource(taskId, dataJson);
                logger.i("CMD_PUSH_DYNAMIC_DATA :result=" + result);
                if (result) {
                    resultCode = 0;
                    resultMsg = "push OK";
                } else {
                    resultCode = -1002;
                    resultMsg = "task is conflict ,already task to be done";
                }
                externalData.getResultString().setCmdId(cmd).setResultCode(resultCode).setResultMsg(resultMsg);
            }
            break;
            default: {
                // This branch and the null branch write their codes only into externalData.
                // getResultCode therefore keeps the value from an earlier call, or 0 if no other
                // branch has run.
                externalData.getResultString().setCmdId(cmd).setResultCode(-1000).setResultMsg("not support this function");
            }
        }
    }
}
