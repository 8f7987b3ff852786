/*
 * Carries whether the device is activated and whether its terminal is online, both false by
 * default. The setters return this, so DeviceManager.getDeviceStatus can chain them; toString
 * lists both flags.
 */
package com.lanrivio.device.entity;

import com.data.util.FieldFormatter;

public class DeviceStatus extends BaseParam{

    private boolean isActivity = false;
    private boolean isOnLine = false;

    public boolean isActivity() {
        return isActivity;
    }

    public DeviceStatus setActivity(boolean isActivity) {
        this.isActivity = isActivity;
        return this;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public DeviceStatus setOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(256);
        sb.append("DeviceStatus{");
        FieldFormatter.appendField(sb, "isActivity", isActivity());
        FieldFormatter.appendField(sb, "isOnLine", isOnLine());
        sb.append("}");
        return sb.toString();
    }
}
