/*
 * Groups the receive and send parameters handed to native callback registration.
 */
package com.hikvision.isup4.bean;

public class EhomeClientRemoteParam {
    public EhomeRecvParam recvParam;
    public EhomeSendParam sendParam;
}
