/*
 * getCommandData returns a new 24-byte array, sized by UPGP_ROGREESS_SIZE, in which every byte is
 * zero.
 */
package com.galneno.bean;

import com.qualarex.communication.ehome.command.EhomeCmdData;

public class InfoUpgProgress extends EhomeCmdData {
    private static int UPGP_ROGREESS_SIZE = 24;
    private int normalOrInsert;
    private long totalFileSize;
    private long recvFileSize;
    private int updateStatus;




    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[UPGP_ROGREESS_SIZE];
        return data;
    }

}
