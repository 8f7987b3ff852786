/*
 * Holds a device type and its connection settings, and devInfoCheck validates them against a
 * feature table before use. It returns 0 when the settings are usable, 1206 when the type's
 * feature slot is zero, and 1202 when the type is unknown or required fields are unset.
 */
package com.hikvision.smarteyes.smartdev.data;

public class DevInfo {

    /**
     * Starts at 0, which devInfoCheck rejects with 1202 like any unknown type.
     */
    private int devType = 0;
    private String ip;
    /**
     * -1 marks the port as unset, and devInfoCheck tests for that exact value.
     */
    private int port = -1;
    private String userName;
    private String passWord;

    /**
     * Each type reads its own slot: type 1 reads index 0, type 2 reads index 1, type 3 reads index
     * 3 and type 4 reads none. For type 3 the array therefore needs at least four entries.
     */
    public int devInfoCheck(int[] supportFeatures) {
        if (devType == 1) {
            if (supportFeatures[0] == 0) {
                return 1206;
            }
        } else if (devType == 2) {
            if (supportFeatures[1] == 0) {
                return 1206;
            }
            // Type 2 never fails on missing fields. Each null field, or a port of -1, is
            // overwritten in place with a fixed default, so later getters return the defaults.
            ip = (ip == null) ? "203.0.113.1" : ip;
            port = (port == -1) ? 8008 : port;
            userName = (userName == null) ? "admin" : userName;
            passWord = (passWord == null) ? "PASSWORD_PLACEHOLDER" : passWord;
        } else if (devType == 3) {
            if (supportFeatures[3] == 0) {
                return 1206;
            }
            // Type 3 has no defaults, so the caller must set all four fields.
            if (ip == null || port == -1 || userName == null || passWord == null) {
                return 1202;
            }
        } else if (devType == 4) {
            if (ip == null || port == -1 || userName == null || passWord == null) {
                return 1202;
            }
        } else {
            return 1202;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "DevInfo{" +
                "devType=" + devType +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", userName='" + userName + '\'' +
                ", passWord='" + passWord + '\'' +
                '}';
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

}
