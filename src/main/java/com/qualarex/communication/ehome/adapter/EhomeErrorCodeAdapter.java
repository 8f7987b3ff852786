/*
 * Copies the error code, and the command it belongs to, from a server error code bean into
 * CmdErrorCode; the reply direction writes nothing.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.Log;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.ErrorCodeParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdErrorCode;

public class EhomeErrorCodeAdapter extends EhomeBaseAdapter {

    private final String TAG="ErrorCodeAdapter";

    @Override
    public CmdData transData(ServerData serverData) {
        CmdErrorCode data=new CmdErrorCode();
        // A null server object yields an empty CmdErrorCode instead of an exception; a non-null
        // one must be an ErrorCodeParam.
        if(serverData != null) {
            ErrorCodeParam codeParam = (ErrorCodeParam)serverData;
            data.setErrorCode(codeParam.getErrorCode());
            data.setCommand(codeParam.getCommand());
            Log.i(TAG, "transData: " + codeParam.getCommand());
        }
        return data;
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }
}
