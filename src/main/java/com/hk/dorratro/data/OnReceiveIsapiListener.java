/*
 * Callback for received ISAPI messages, with token messages delivered through their own method,
 * onTokenReceive.
 */
package com.hk.dorratro.data;

public interface OnReceiveIsapiListener {
    void onReceive(IsapiReceiveBean receiveBean);

    void onTokenReceive(IsapiReceiveBean tokenBean);
}
