// Stand-in for the device system API's network part (com.hikvision.dmb.network.InfoNetworkApi):
// the address and MAC of this machine's first active non-loopback interface, unless a
// configuration was stored through updateDevInfo.
package com.hikvision.dmb.network;

import com.hikvision.dmb.DeviceHost;
import com.hikvision.dmb.EthernetConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class InfoNetworkApi {

    public static EthernetConfig getEthernetConfig() {
        EthernetConfig config = new EthernetConfig();
        config.ipAddress = DeviceHost.get("ipAddress", null);
        config.macAddress = DeviceHost.get("macAddress", null);
        if (config.ipAddress != null && config.macAddress != null) {
            return config;
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isLoopback() || !nif.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        if (config.ipAddress == null) {
                            config.ipAddress = address.getHostAddress();
                        }
                        if (config.macAddress == null) {
                            config.macAddress = mac(nif.getHardwareAddress());
                        }
                        return config;
                    }
                }
            }
        } catch (SocketException e) {
            return null;
        }
        if (config.ipAddress == null) {
            config.ipAddress = "127.0.0.1";
        }
        if (config.macAddress == null) {
            config.macAddress = "00:00:00:00:00:00";
        }
        return config;
    }

    private static String mac(byte[] address) {
        if (address == null) {
            return "00:00:00:00:00:00";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : address) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static String getOptimalIp() {
        EthernetConfig config = getEthernetConfig();
        return config == null ? "" : config.ipAddress;
    }

    public static int updateDevInfo(EthernetConfig config) {
        if (config == null || config.ipAddress == null) {
            return 0;
        }
        DeviceHost.put("ipAddress", config.ipAddress);
        if (config.macAddress != null) {
            DeviceHost.put("macAddress", config.macAddress);
        }
        return 1;
    }
}
