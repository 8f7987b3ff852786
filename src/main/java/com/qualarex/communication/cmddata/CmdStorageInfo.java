/*
 * Wraps one StorageInfo object as command data; the field carries the datacheck @Mark annotation
 * and has a plain getter and setter.
 */
package com.qualarex.communication.cmddata;

import com.lanrivio.http.entity.StorageInfo;
import com.qualarex.communication.datacheck.Mark;

public class CmdStorageInfo extends CmdData
{
    @Mark
    private StorageInfo storageInfo;

    public StorageInfo getStorageInfo()
    {
        return storageInfo;
    }

    public void setStorageInfo(StorageInfo storageInfo)
    {
        this.storageInfo = storageInfo;
    }
}
