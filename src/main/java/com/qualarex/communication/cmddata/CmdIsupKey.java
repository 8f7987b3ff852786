/*
 * Holds one key entry: a number, a device ID and the key value, which carries the datacheck
 * PassWord annotation. The accessors use Key-prefixed names, so setKeyValue writes the field key.
 */
package com.qualarex.communication.cmddata;

import com.qualarex.communication.datacheck.PassWord;

public class CmdIsupKey extends CmdData {
    /**
     * Key number (int)
     */
    private int id;

    /**
     * Key device ID (String)
     */
    private String deviceID;
    /**
     * Key value (String)
     */
    @PassWord
    private String key;

    public void setKeyId(int id) {
        this.id = id;
    }

    public int getKeyId() {
        return id;
    }

    public void setKeyDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getKeyDeviceID() {
        return deviceID;
    }

    public void setKeyValue(String key) {
        this.key = key;
    }

    public String getKeyValue() {
        return key;
    }
}
