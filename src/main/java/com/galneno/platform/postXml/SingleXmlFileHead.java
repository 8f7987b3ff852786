/*
 * Parses a 96-byte header that precedes one XML file: three big-endian ints at offsets 0, 4 and 8,
 * a 64-byte file name at offset 12, and 20 reserved bytes at offset 76. SINGELE_XML_FILE_SIZE
 * records the total, 12 + 64 + 20 = 96. Only create fills the fields from bytes.
 */
package com.galneno.platform.postXml;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class SingleXmlFileHead extends EhomeCmdData {
    private int sendStatus;
    private int xmlUniqueSeq;
    private int totalXmlLen;
    private String fileName;
    /**
     * create copies into this existing array rather than allocating a new one, so an array given
     * to setRes must have at least 20 elements or the next create throws.
     */
    private byte[] res = new byte[20];
    public static int SINGELE_XML_FILE_SIZE = 96;

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getXmlUniqueSeq() {
        return xmlUniqueSeq;
    }

    public void setXmlUniqueSeq(int xmlUniqueSeq) {
        this.xmlUniqueSeq = xmlUniqueSeq;
    }

    public int getTotalXmlLen() {
        return totalXmlLen;
    }

    public void setTotalXmlLen(int totalXmlLen) {
        this.totalXmlLen = totalXmlLen;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    @Override
    public void create(byte[] data) {
        this.sendStatus = ByteUtils.readIntBigEndian(data,0,4);
        this.xmlUniqueSeq = ByteUtils.readIntBigEndian(data,4,4);
        this.totalXmlLen = ByteUtils.readIntBigEndian(data,8,4);
        this.fileName = ByteUtils.readString(data,12,64);
        System.arraycopy(data,76,res,0, 20);
    }

    @Override
    public String toString() {
        return "SingleXmlFileHead{" +
                "sendStatus=" + sendStatus +
                ", xmlUniqueSeq=" + xmlUniqueSeq +
                ", totalXmlLen=" + totalXmlLen +
                ", fileName='" + fileName + '\'' +
                ", res=" + Arrays.toString(res) +
                '}';
    }
}
