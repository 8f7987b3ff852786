/*
 * Server-address half of a registration record, with setters that return this so calls can chain.
 * The port defaults to 0 and the IP to null until they are set. Neither setter checks its value,
 * so any string or int is stored as given.
 */
package com.hikvision.isup4.bean;

public class EhomeServerInfo {

    private String serviceIP;
    private int servicePort;

    public String getServiceIP() {
        return serviceIP;
    }

    public EhomeServerInfo setServiceIP(String serviceIP) {
        this.serviceIP = serviceIP;
        return this;
    }

    public int getServicePort() {
        return servicePort;
    }

    public EhomeServerInfo setServicePort(int servicePort) {
        this.servicePort = servicePort;
        return this;
    }

    @Override
    public String toString() {
        // Formats like the client record. Unset, it prints EhomeServerInfo{ip:null, port:0, ]}; 32
        // is only the starting capacity.
        return new StringBuilder(32)
                .append("EhomeServerInfo")
                .append("{")
                .append("ip:")
                .append(this.getServiceIP())
                .append(", ")
                .append("port:")
                .append(this.getServicePort())
                .append(", ")
                .append("]}")
                .toString();
    }
}
