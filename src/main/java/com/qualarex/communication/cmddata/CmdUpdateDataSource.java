/*
 * Command data carrying one data-source description string, set and read through its two
 * accessors.
 */
package com.qualarex.communication.cmddata;

public class CmdUpdateDataSource extends CmdData {
    private String dataSourceInfo;

    public String getDataSourceInfo() {
        return dataSourceInfo;
    }

    public void setDataSourceInfo(String dataSourceInfo) {
        this.dataSourceInfo = dataSourceInfo;
    }
}
