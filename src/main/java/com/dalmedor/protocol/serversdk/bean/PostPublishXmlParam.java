/*
 * Decodes the fixed 196-byte program-publishing record received from the server into plain fields.
 * setEhomeCmdData first copies the whole record out of the incoming array into a private buffer.
 * It then reads each field at offsets built by chaining the START and SIZE constants, so each
 * offset depends on every field before it. The setters and getters fill or read the same fields,
 * and outgoing bytes come from the superclass.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.hikvision.common.TypeTransform;

/**
 * 发布节目结构体
 * typedef struct {
 *     char byServerIP[32];                 //发布节目的服务器IP
 *     DWORD dwServerPort;                  //发布节目的服务器端口
 *     DWORD dwTerminalID;                  //设备ID
 *     DWORD dwXmlUniqueSeq;                //XML 唯一序列号
 *     DWORD dwXmlSizeH;                    //pXml内容字节的高32位
 *     DWORD dwXmlSizeL;                    //pXml内容字节的低32位
 *     char StorageID[128];                 //存储ID
 *     char byRes[16];                      //保留字节
 * }
 */
public class PostPublishXmlParam extends ServerData {

    /**
     * Total record length is 32 (IP) + 5 × 4 (port, terminal ID, sequence, size high, size low) +
     * 128 (storage ID) + 16 (reserved) = 196, which equals EHOME_POSTSCHE_RES_START +
     * EHOME_POSTSCHE_RES_SIZE (180 + 16); changing any field size must keep this sum in step.
     */
    private static final int EHOME_POSTXMLSCHE_SIZE = 196;
    //服务器的IP偏移
    private static final int EHOME_POSTSCHE_SERVERIP_START = 0;
    //服务器的IP字节数
    private static final int EHOME_POSTSCHE_SERVERIP_SIZE = 32;
    //服务器的PORT偏移
    private static final int EHOME_POSTSCHE_SERVERPORT_START = EHOME_POSTSCHE_SERVERIP_START + EHOME_POSTSCHE_SERVERIP_SIZE;
    //服务器的PORT字节数
    private static final int EHOME_POSTSCHE_SERVERPORT_SIZE = 4;
    //设备ID偏移
    private static final int EHOME_POSTSCHE_TERMINALID_START = EHOME_POSTSCHE_SERVERPORT_START + EHOME_POSTSCHE_SERVERPORT_SIZE;
    //设备ID字节数
    private static final int EHOME_POSTSCHE_TERMINALID_SIZE = 4;
    //XML 唯一序列号偏移
    private static final int EHOME_POSTSCHE_XMLSEQ_START = EHOME_POSTSCHE_TERMINALID_START + EHOME_POSTSCHE_TERMINALID_SIZE;
    //XML 唯一序列号字节数
    private static final int EHOME_POSTSCHE_XMLSEQ_SIZE = 4;
    //pXml内容字节的高32位偏移
    private static final int EHOME_POSTSCHE_XMLSIZEH_START = EHOME_POSTSCHE_XMLSEQ_START + EHOME_POSTSCHE_XMLSEQ_SIZE;
    //pXml内容字节的高32位字节数
    private static final int EHOME_POSTSCHE_XMLSIZEH_SIZE = 4;
    //pXml内容字节的低32位偏移
    private static final int EHOME_POSTSCHE_XMLSIZEL_START = EHOME_POSTSCHE_XMLSIZEH_START + EHOME_POSTSCHE_XMLSIZEH_SIZE;
    //pXml内容字节的低32位字节数
    private static final int EHOME_POSTSCHE_XMLSIZEL_SIZE = 4;
    //存储ID起始偏移
    private static final int EHOME_POSTSCHE_STORAGEID_START = EHOME_POSTSCHE_XMLSIZEL_START + EHOME_POSTSCHE_XMLSIZEL_SIZE;
    //存储ID字节数
    private static final int EHOME_POSTSCHE_STORAGEID_SIZE = 128;
    //保留字节偏移
    private static final int EHOME_POSTSCHE_RES_START = EHOME_POSTSCHE_STORAGEID_START + EHOME_POSTSCHE_STORAGEID_SIZE;
    //保留字节长度
    private static final int EHOME_POSTSCHE_RES_SIZE = 16;

    private String serverIP;
    private int serverPort;
    private int terminalID;
    private int xmlUniqueSeq;
    /**
     * The XML content length arrives split into two 32-bit words; the high and low halves are kept
     * as separate ints, and no 64-bit total is formed in this class.
     */
    private int xmlSizeH;
    private int xmlSizeL;
    private String storageId;
    /**
     * Receives the 16 reserved bytes on each parse; the array is reused, so a second parse
     * overwrites the first one's bytes.
     */
    private byte[] res = new byte[EHOME_POSTSCHE_RES_SIZE];

    public PostPublishXmlParam() {
    }

    public PostPublishXmlParam(int id) {
        super(id);
    }

    public PostPublishXmlParam(int id, int source) {
        super(id, source);
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(int terminalID) {
        this.terminalID = terminalID;
    }

    public int getXmlUniqueSeq() {
        return xmlUniqueSeq;
    }

    public void setXmlUniqueSeq(int xmlUniqueSeq) {
        this.xmlUniqueSeq = xmlUniqueSeq;
    }

    public int getXmlSizeH() {
        return xmlSizeH;
    }

    public void setXmlSizeH(int xmlSizeH) {
        this.xmlSizeH = xmlSizeH;
    }

    public int getXmlSizeL() {
        return xmlSizeL;
    }

    public void setXmlSizeL(int xmlSizeL) {
        this.xmlSizeL = xmlSizeL;
    }
    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    @Override
    public int setEhomeCmdData(byte data[], int offset) {
        // Copying the record out first makes every offset below relative to 0 instead of to the
        // caller's offset. System.arraycopy throws IndexOutOfBoundsException when fewer than 196
        // bytes remain after offset, and that happens before any field is changed.
        byte[] buf = new byte[EHOME_POSTXMLSCHE_SIZE];
        System.arraycopy(data, offset, buf, 0, EHOME_POSTXMLSCHE_SIZE);
        // Offsets from the chained constants are IP 0, port 32, terminal ID 36, sequence 40, size
        // high 44, size low 48, storage ID 52 and reserved 180.
        serverIP = TypeTransform.recvBufToString(buf, EHOME_POSTSCHE_SERVERIP_START, EHOME_POSTSCHE_SERVERIP_SIZE);
        serverPort = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_SERVERPORT_START, EHOME_POSTSCHE_SERVERPORT_SIZE);
        terminalID = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_TERMINALID_START, EHOME_POSTSCHE_TERMINALID_SIZE);
        xmlUniqueSeq = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_XMLSEQ_START, EHOME_POSTSCHE_XMLSEQ_SIZE);
        xmlSizeH = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_XMLSIZEH_START, EHOME_POSTSCHE_XMLSIZEH_SIZE);
        xmlSizeL = TypeTransform.recvBufToInt(buf, EHOME_POSTSCHE_XMLSIZEL_START, EHOME_POSTSCHE_XMLSIZEL_SIZE);
        storageId = TypeTransform.recvBufToString(buf, EHOME_POSTSCHE_STORAGEID_START, EHOME_POSTSCHE_STORAGEID_SIZE);

        // The reserved block runs from 180 to 195, the last byte of the 196-byte copy.
        System.arraycopy(buf, EHOME_POSTSCHE_RES_START, res, 0 , EHOME_POSTSCHE_RES_SIZE);
        // Returns 0 whenever parsing completes; short input ends in an exception instead of a
        // different code.
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // No bytes are built here; the outgoing data is whatever ServerData produces for this
        // object.
        return super.getEhomeSendData();
    }

    @Override
    public String toString() {
        // The text ends after xmlSizeL, so storageId and the reserved bytes do not appear in it.
        StringBuilder strBuilder = new StringBuilder(100);
        strBuilder.append("PostPublishXmlParam{").append(super.toString());
        strBuilder.append("serverIP = ").append(serverIP).append(",");
        strBuilder.append("serverPort = ").append(serverPort).append(",");
        strBuilder.append("terminalID = ").append(terminalID).append(",");
        strBuilder.append("xmlUniqueSeq = ").append(xmlUniqueSeq).append(",");
        strBuilder.append("xmlSizeH = ").append(xmlSizeH).append(",");
        strBuilder.append("xmlSizeL = ").append(xmlSizeL).append(",");
        strBuilder.append("}");
        return strBuilder.toString();
    }
}
