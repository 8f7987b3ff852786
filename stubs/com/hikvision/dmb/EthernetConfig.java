// Stand-in for the device system API's network configuration (com.hikvision.dmb): address and MAC
// of the device's network port.
package com.hikvision.dmb;

public class EthernetConfig {
    public String ipAddress;
    public String macAddress;

    public String getMacAddress() {
        return macAddress;
    }
}
