/*
 * Base for the ISAPI adapters that carries the status between command data and ISAPI parameters in
 * both directions, using one table from internal error codes to ISAPI codes. Subclasses supply the
 * transData conversions and inherit these transCommonData overrides, which set the code first and
 * then hand off to the CmdAdapter versions.
 */
package com.qualarex.communication.isapi.adapter;

import android.util.SparseArray;

import com.hk.dorratro.IsapiConst;
import com.melrovo.log.Logger;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.adapter.CmdAdapter;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.isapi.data.IsapiParam;

public abstract class IsapiBeanAdapter extends CmdAdapter<IsapiParam> {
    private static final Logger LOGGER = Logger.getLogger("IsapiBeanAdapter", "ADAPTER");
    /**
     * Keyed by internal ErrCode values, with ISAPI constants as values; each adapter instance
     * builds its own copy of this table.
     */
    private SparseArray<Integer> errCodeMatch = new SparseArray<Integer>() {{
        put(ErrCode.NOT_SUPPORT, IsapiConst.ISAPI_Code_Invalid_Operation);
        put(ErrCode.SCREENSHOT_FAILED, IsapiConst.ISAPI_ErrorCode_screenshotfailed);
        put(ErrCode.JSON_FMT_ERROR, IsapiConst.ISAPI_ErrorCode_jsonError);
        put(ErrCode.TIMEZONE_FMT_ERROR, IsapiConst.ISAPI_ErrorCode_timeZoneInvalid);
        put(ErrCode.OLD_PWD_ERROR, IsapiConst.ISAPI_ErrorCode_oldPwdError);
    }};

    @Override
    public void transCommonData(CmdData cmdData, IsapiParam isapiParam) {
        // Reads the status from the CmdData argument and writes the error code into the IsapiParam
        // argument. Any other failure status is passed on as the error code itself, and the
        // superclass transfer still runs.
        int index = errCodeMatch.indexOfKey(cmdData.getCmdStatus());
        if (index >= 0) {
            isapiParam.setErrCode(errCodeMatch.valueAt(index));
        } else if (cmdData.getCmdStatus() != ErrCode.OSI_OK) {
            isapiParam.setErrCode(cmdData.getCmdStatus());
        } else {
            LOGGER.d("un match status");
        }
        super.transCommonData(cmdData, isapiParam);
    }

    @Override
    public void transCommonData(IsapiParam isapiParam, CmdData cmdData) {
        // The lookup again uses the ErrCode keys and writes the mapped ISAPI constant into the
        // command status; an error code that is not one of those keys leaves the status as it was.
        int index = errCodeMatch.indexOfKey(isapiParam.getErrCode());
        if (index >= 0) {
            cmdData.setCmdStatus(errCodeMatch.valueAt(index));
        } else {
            LOGGER.d("un match status");
        }
        super.transCommonData(isapiParam, cmdData);
    }
}
