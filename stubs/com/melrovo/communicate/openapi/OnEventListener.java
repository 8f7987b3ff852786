package com.melrovo.communicate.openapi;

import com.melrovo.communicate.bean.RemoteData;
import com.melrovo.communicate.bean.ServerStatus;

/**
 * Stand-in for the listener interface of the device's communication service: link status
 * changes, and platform commands whose returned message is the reply (null for none).
 */
public interface OnEventListener {

    void onStatus(ServerStatus status);

    RemoteData onServerData(RemoteData remoteData);
}
