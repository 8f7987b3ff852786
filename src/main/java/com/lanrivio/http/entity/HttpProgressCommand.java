/*
 * Builds a progress report packet for one download. It carries the storage id, the device serial
 * number, the update type and a program id, plus the main and sub progress values inherited from
 * ProgressInfo. getByteData delegates to an anonymous CommandHead with command code 65556, which
 * reads the outer fields each time it runs. Because of this, every call encodes the progress
 * values current at that moment.
 */
package com.lanrivio.http.entity;

import com.lanrivio.activity.DeviceInfo;
import com.lanrivio.protocol.CommandHead;
import com.lanrivio.http.ProgressInfo;

public class HttpProgressCommand extends ProgressInfo {
    private int terId;
    /**
     * Read once from the DeviceInfo singleton when the object is created; later changes to the
     * serial number are not picked up.
     */
    private String identifyCode = DeviceInfo.getInstance().getSerialNumber();
    private int updateType;
    private int promgramId;

    //操作成功
    public static final int OPERA_COMPLETE = 100;
    //下载出错
    public static final int ERROR_EXCEPTION = 101;
    //解压失败
    public static final int ERROR_UNZIP_FAILE = 102;
    //断开连接
    public static final int ERROR_OUTLINE = 103;
    //服务器拒绝
    public static final int ERROR_REJECT = 104;

    //网络异常
    public static final int ERROR_NETWORK_ERROR = 105;

    //心跳包发送失败
    public static final int ERROR_HEART_BEAT = 106;

    //包下载失败
    public static final int ERROR_FAIL = 107;

    //tcp请求停止
    public static final int ERROR_STOP = 108;

    public HttpProgressCommand(int terId, int updateType, int promgramId) {
        this.terId = terId;
        this.updateType = updateType;
        this.promgramId = promgramId;
    }

    /**
     * An inner anonymous instance, so it can read this object's private fields and inherited
     * progress at call time instead of copying them.
     */
    private CommandHead commandData = new CommandHead(65556) {
        @Override
        public byte[] getCommandData() {
            // The 84-byte layout puts terId at 0, the serial string from 4, updateType at 36,
            // programId at 40, main progress at 44 and sub progress at 48. This leaves 32 bytes
            // for the serial, and bytes 52 to 83 stay zero.
            byte[] commandData = new byte[84];
            intToSendBuffer(commandData, HttpProgressCommand.this.terId, 0, 4);
            stringToSendBuffer(commandData, HttpProgressCommand.this.identifyCode,4);
            intToSendBuffer(commandData, HttpProgressCommand.this.updateType,36, 4);
            intToSendBuffer(commandData, HttpProgressCommand.this.promgramId,40, 4);
            intToSendBuffer(commandData, HttpProgressCommand.this.getMainPro(),44, 4);
            intToSendBuffer(commandData, HttpProgressCommand.this.getSubPro(), 48,4);
            return commandData;
        }
    };

    @Override
    public byte[] getByteData()
    {
        return commandData.getCommandData();
    }

    @Override
    public String toString() {
        String str = super.toString();
        str = "HttpProgressCommand[" +
                "terId = " + terId + "," +
                "identifyCode = " + identifyCode + "," +
                "updateType = " + updateType + "," +
                "promgramId = " + promgramId + "," +
                "mainPro = " + getMainPro() + "," +
                "subPro = " + getSubPro() + "};";
        return str;
    }
}
