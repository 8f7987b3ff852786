/*
 * Command data wrapping one UpdateDataSource, which Gson reads and writes under the key
 * UpdateDataSource. Expose takes effect only when Gson is built to require it.
 */
package com.qualarex.communication.cmddata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CmdUpdateDsCap extends CmdData {
    @Expose
    @SerializedName("UpdateDataSource")
    private UpdateDataSource updateDataSource;

    public UpdateDataSource getUpdateDataSource() {
        return updateDataSource;
    }

    public void setUpdateDataSource(UpdateDataSource updateDataSource) {
        this.updateDataSource = updateDataSource;
    }
}
