/*
 * Reports which features the system supports as ten boolean flags with getIs-style accessors.
 * Eight flags default to true and the two batch progress flags to false, so changing a default
 * changes what every fresh instance reports until a setter overrides it. fastjson, whose
 * annotation is used here, takes property names from the getters, so getIsSupportResolution maps
 * to isSupportResolution.
 */
package com.qualarex.communication.cmddata;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * View capabilities on the current system
 */
public class CmdMgrCap extends CmdData {
    private boolean isSupportPlayInfoDelete = true;
    private boolean isSupportResolution = true;
    /**
     * This flag and the next start false, so they report no support until set; every other flag
     * starts true.
     */
    private boolean isSupportBatchUpgradeProgress = false;
    private boolean isSupportBatchProgress = false;
    private boolean isSupportTerminalBatchAdbDebugm = true;
    private boolean isSupportBindIPC = true;
    private boolean isSupportTerminalntpServers = true;
    private boolean isSupportReleaseInfoEncrypt = true;
    private boolean  isSupportUpgradeV20 = true;
    /**
     * Whether the ISUP key is supported
     */
    @JSONField( name = "isSupportISUPKey", ordinal = 11)
    private boolean isSupportISUPKey = true;

    public boolean getIsSupportUpgradeV20() {
        return isSupportUpgradeV20;
    }

    public void setIsSupportUpgradeV20(boolean isSupportUpgradeV20) {
        this.isSupportUpgradeV20 = isSupportUpgradeV20;
    }

    /**
     * 是否支持删除存储在本地的节目
     */
    public boolean getIsSupportPlayInfoDelete() {
        return isSupportPlayInfoDelete;
    }

    public void setIsSupportPlayInfoDelete(boolean isSupportPlayInfoDelete) {
        this.isSupportPlayInfoDelete = isSupportPlayInfoDelete;
    }

    /**
     * Support for different resolution
     */
    public boolean getIsSupportResolution() {
        return isSupportResolution;
    }

    public void setIsSupportResolution(boolean isSupportResolution) {
        this.isSupportResolution = isSupportResolution;
    }

    /**
     * Whether to support batch upgrade progress
     */
    public boolean getIsSupportBatchUpgradeProgress() {
        return isSupportBatchUpgradeProgress;
    }

    public void setIsSupportBatchUpgradeProgress(boolean isSupportBatchUpgradeProgress) {
        this.isSupportBatchUpgradeProgress = isSupportBatchUpgradeProgress;
    }

    public boolean getIsSupportBatchProgress() {
        return isSupportBatchProgress;
    }

    public void setIsSupportBatchProgress(boolean supportBatchProgress) {
        isSupportBatchProgress = supportBatchProgress;
    }

    /**
     * Whether batch open ADB
     */
    public boolean getIsSupportTerminalBatchAdbDebugm() {
        return isSupportTerminalBatchAdbDebugm;
    }

    public void setIsSupportTerminalBatchAdbDebugm(boolean isSupportTerminalBatchAdbDebugm) {
        this.isSupportTerminalBatchAdbDebugm = isSupportTerminalBatchAdbDebugm;
    }

    /**
     * Whether binding IPC
     */
    public boolean getIsSupportBindIPC() {
        return isSupportBindIPC;
    }

    public void setIsSupportBindIPC(boolean isSupportBindIPC) {
        this.isSupportBindIPC = isSupportBindIPC;
    }


    public boolean getIsSupportTerminalntpServers() {
        return isSupportTerminalntpServers;
    }

    public void setIsSupportTerminalntpServers(boolean isSupportTerminalntpServers) {
        this.isSupportTerminalntpServers = isSupportTerminalntpServers;
    }



    public boolean getIsSupportReleaseInfoEncrypt() {
        return isSupportReleaseInfoEncrypt;
    }

    public void setIsSupportReleaseInfoEncrypt(boolean isSupportReleaseInfoEncrypt) {
        this.isSupportReleaseInfoEncrypt = isSupportReleaseInfoEncrypt;
    }

    /**
     * The field behind this getter is annotated with the JSON name isSupportISUPKey and ordinal
     * 11. fastjson orders fields by ordinal, so with the others at the default 0 this flag is
     * written after them.
     */
    public boolean getIsSupportISUPKey() {
        return isSupportISUPKey;
    }

    public void setIsSupportISUPKey(boolean isSupportISUPKey) {
        this.isSupportISUPKey = isSupportISUPKey;
    }
}
