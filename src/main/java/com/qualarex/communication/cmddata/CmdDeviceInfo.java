/*
 * Command payload that carries only a device name along with the inherited CmdData metadata.
 */
package com.qualarex.communication.cmddata;

public class CmdDeviceInfo extends CmdData {

    public String getDevName() {
        return devName;
    }

    private String devName;//设备名
    @Override
    public String toString() {
        // Prints the inherited id and status inside the devName block.
        return new StringBuilder(100)
                .append("devName{").append(super.toString()).append("devName = ").append(devName).append(",")
                .append("}")
                .toString();
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }
}
