// Stand-in for the client of the device's app-manager system service (another app's AIDL service,
// which cannot be had here). Only the members the project calls.
package com.melrovo.appmanager.aidl;

public class AppInfo {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
