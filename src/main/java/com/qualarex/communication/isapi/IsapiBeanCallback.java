/*
 * Hands a parsed ISAPI request to a handler, which returns the reply.
 */
package com.qualarex.communication.isapi;

import com.qualarex.communication.isapi.data.IsapiParam;

public interface IsapiBeanCallback {
    IsapiParam onServerData(IsapiParam isapiParam);
}
