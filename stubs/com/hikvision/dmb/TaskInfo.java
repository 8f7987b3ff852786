// Stand-in for the device system API's task information (com.hikvision.dmb): which package is on
// top of the screen.
package com.hikvision.dmb;

public class TaskInfo {
    private final String topPackageName;

    public TaskInfo(String topPackageName) {
        this.topPackageName = topPackageName;
    }

    public String getTopPackageName() {
        return topPackageName;
    }
}
