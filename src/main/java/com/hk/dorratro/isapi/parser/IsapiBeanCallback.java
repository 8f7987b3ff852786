/*
 * Callback through which IsapiCmdParser hands over parsed command objects.
 */
package com.hk.dorratro.isapi.parser;

import com.hk.dorratro.isapi.data.IsapiParam;

public interface IsapiBeanCallback {
    public IsapiParam onServerData(IsapiParam isapiBean);
}
