/*
 * Handles a platform screen-capture request and its reply. setEhomeCmdData copies a fixed 264-byte
 * request block and reads the server port, sequence number and URL from it at the offsets set by
 * the constants below. The reply is built separately in the nested RetUrlData. Callers fill it
 * through chained setters before getEhomeSendData turns it into a 328-byte buffer.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.hikvision.common.TypeTransform;

/**
 * 平台截屏控制数据.
 */
public class PlatScreenCaptureParam extends ServerData {
    private static final String TAG = "PlatScreenCapture";

    /**
     * Request layout: port in bytes 0-3, sequence in bytes 4-7, and the URL string from byte 8 for
     * 256 bytes.
     */
    public static final int EHOME_SCREEN_SERVERPORT_START = 0;
    public static final int EHOME_SCREEN_SERVERPORT_SIZE = 4;
    public static final int EHOME_SCREEN_SEQ_START = 4;
    public static final int EHOME_SCREEN_SEQ_SIZE = 4;
    public static final int EHOME_SCREEN__URL_LEN_START = 8;
    public static final int PLATFROM_URL_LEN = 256;
    /**
     * 4 + 4 + 256 = 264 bytes, the length copied out of each request.
     */
    public static final int EHOME_SCREEN_SIZE = PlatScreenCaptureParam.EHOME_SCREEN_SERVERPORT_SIZE + PlatScreenCaptureParam.EHOME_SCREEN_SEQ_SIZE + PlatScreenCaptureParam.PLATFROM_URL_LEN;

    /**
     * 平台服务器端口
     */
    private int serverPort;

    /**
     * 上报相关序列号
     */
    private int seq;

    /**
     * kmsURL
     */
    private String kmsUrl;

    /**
     * 返回参数实体
     */
    RetUrlData retUrlData = new RetUrlData();

    public PlatScreenCaptureParam() {
    }

    public PlatScreenCaptureParam(int id) {
        super(id);
    }

    public PlatScreenCaptureParam(int id, int source) {
        super(id, source);
    }

    /**
     * 获取平台服务器端口
     */
    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getKmsUrl() {
        return kmsUrl;
    }

    public void setKmsUrl(String kmsUrl) {
        this.kmsUrl = kmsUrl;
    }

    public RetUrlData getRetUrlData() {
        return retUrlData;
    }

    public void setRetUrlData(RetUrlData retUrlData) {
        this.retUrlData = retUrlData;
    }

    @Override
    public int setEhomeCmdData(byte[] pRecvBuf, int nOffset) {
        byte[] cmdBuf = new byte[EHOME_SCREEN_SIZE];
        // At least 264 bytes must remain from nOffset; a shorter buffer makes System.arraycopy
        // throw before any field is set.
        System.arraycopy(pRecvBuf, nOffset, cmdBuf, 0, EHOME_SCREEN_SIZE);
        //平台服务器端口
        serverPort = TypeTransform.recvBufToInt(cmdBuf, PlatScreenCaptureParam.EHOME_SCREEN_SERVERPORT_START, PlatScreenCaptureParam.EHOME_SCREEN_SERVERPORT_SIZE);

        //上报相关序号
        seq = TypeTransform.recvBufToInt(cmdBuf,  PlatScreenCaptureParam.EHOME_SCREEN_SEQ_START,  PlatScreenCaptureParam.EHOME_SCREEN_SEQ_SIZE);

        //kmsURL
        kmsUrl = TypeTransform.recvBufToString(cmdBuf,PlatScreenCaptureParam.EHOME_SCREEN__URL_LEN_START,PlatScreenCaptureParam.PLATFROM_URL_LEN);

        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // Sends whatever the reply object holds at call time; a fresh one has zero codes and null
        // strings.
        return retUrlData.getCommandData();
    }

    /**
     * Reply fields; each setter returns this so a reply can be built in one chained expression.
     */
    public static class RetUrlData {
        int res;
        int outType;
        String uuid;
        String url;

        public int getRes() {
            return res;
        }

        public RetUrlData setRes(int res) {
            this.res = res;
            return this;
        }

        public int getOutType() {
            return outType;
        }

        public RetUrlData setOutType(int outType) {
            this.outType = outType;
            return this;
        }

        public String getUuid() {
            return uuid;
        }

        public RetUrlData setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public RetUrlData setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Reply layout in 328 bytes: res at 0, outType at 4, the uuid string at 8 for 64 bytes,
         * and the url string from 72, which leaves 256 bytes for it.
         */
        public byte[] getCommandData() {
            int uuidStart = 8;
            int urlStart = uuidStart + 64;
            byte[] pSendBuf = new byte[328];
            PlatScreenCaptureParam.intToSendBuffer(pSendBuf, res, 0, 4);
            PlatScreenCaptureParam.intToSendBuffer(pSendBuf, outType, uuidStart - 4, 4);
            PlatScreenCaptureParam.stringToSendBuffer(pSendBuf, uuid, uuidStart);
            PlatScreenCaptureParam.stringToSendBuffer(pSendBuf, url, urlStart);
            return pSendBuf;
        }

        @Override
        public String toString() {
            // res is not included in this text.
            final StringBuilder sb = new StringBuilder("RetUrlData{");
            sb.append("outType=").append(outType);
            sb.append(", uuid=").append(uuid);
            sb.append(", url=").append(url);
            sb.append('}');
            return sb.toString();
        }
    }

}
