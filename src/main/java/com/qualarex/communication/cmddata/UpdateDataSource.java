/*
 * Gson-mapped holder of the window list under the key WindowList. The list starts null, so
 * getWindowList returns null until it is set or parsed.
 */
package com.qualarex.communication.cmddata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateDataSource {
    @SerializedName("WindowList")
    @Expose
    private List<WindowList> windowList = null;

    public List<WindowList> getWindowList() {
        return windowList;
    }

    public void setWindowList(List<WindowList> windowList) {
        this.windowList = windowList;
    }
}
