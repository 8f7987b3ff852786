/*
 * Assembles a 100-byte heartbeat command from the 32-byte CmdInfoHead encoding at offset 0,
 * followed by the 68-byte InfoPublishHeartBeat encoding at offset 32. Both parts start out as
 * default instances, so callers fill them through getHeader and getHeartBeat before calling
 * getCommandData.
 */
package com.galneno.bean;

import com.qualarex.communication.ehome.command.EhomeCmdData;

public class GetHeartCmdHead extends EhomeCmdData {
    /**
     * Equals 32 + 68. A smaller value makes the heartbeat copy throw IndexOutOfBoundsException.
     */
    public static int GET_HEARTBEAT_CMD_SIZE = 100;
    private CmdInfoHead header = new CmdInfoHead();
    private InfoPublishHeartBeat mHeartBeat = new InfoPublishHeartBeat();

    public CmdInfoHead getHeader() {
        return header;
    }

    public void setHeader(CmdInfoHead header) {
        this.header = header;
    }

    public InfoPublishHeartBeat getHeartBeat() {
        return mHeartBeat;
    }

    public void setHeartBeat(InfoPublishHeartBeat mHeartBeat) {
        this.mHeartBeat = mHeartBeat;
    }

    @Override
    public byte[] getCommandData() {
        byte[] data = new byte[GET_HEARTBEAT_CMD_SIZE];
        //头
        byte[] headData = getHeader().getCommandData();
        System.arraycopy(headData, 0, data, 0, 32);

        //心跳包内容
        byte[] hearkData = getHeartBeat().getCommandData();
        System.arraycopy(hearkData, 0, data, 32, 68);

        return data;
    }

    @Override
    public String toString() {
        return "GetHeartCmdHead{" +
                "header=" + header +
                ", mHeartBeat=" + mHeartBeat +
                '}';
    }
}
