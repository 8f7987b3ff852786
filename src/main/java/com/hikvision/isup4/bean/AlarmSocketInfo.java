/*
 * Holds an alarm server address; a native query takes it and returns it.
 */
package com.hikvision.isup4.bean;

public class AlarmSocketInfo {
    public String deviceSerial;
    public String serverIpAddr;
    public int serverIpPort;
    public boolean bAppliedPort;
}
