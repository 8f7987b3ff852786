/*
 * Serializes the terminal device code, file sequence, the two halves of the file size, the storage
 * id and 16 reserved bytes into a fixed 188-byte layout.
 */
package com.galneno.platform.postXml;

import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.util.Arrays;

public class InfoPublishXmlPackage extends EhomeCmdData {
    private String termDevCode;//终端设备编码
    private int xmlUniqueSeq;//文件序列号
    /**
     * The total size is split into two 32-bit halves: a size of 0x100000005 gives a high part of 1
     * and a low part of 5.
     */
    private int xmlSizeH;//文件总长，高四字节
    private int xmlSizeL;//文件总长，低四字节
    private String storageId;//存储Id
    private byte[] res = new byte[16];//保留

    public String getTermDevCode() {
        return termDevCode;
    }

    public void setTermDevCode(String termDevCode) {
        this.termDevCode = termDevCode;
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

    public byte[] getRes() {
        return res;
    }

    public void setRes(byte[] res) {
        this.res = res;
    }

    @Override
    public byte[] getCommandData() {
        byte[] dat = new byte[188];
        // The terminal code gets bytes 0 to 31, since the next field starts at offset 32.
        stringToSendBuffer(dat, getTermDevCode(), 0);
        // Sequence, high size and low size each take four bytes, at offsets 32, 36 and 40.
        htonlIntToByteArray(dat, getXmlUniqueSeq(), 32, 4);
        htonlIntToByteArray(dat, getXmlSizeH(), 36, 4);
        htonlIntToByteArray(dat, getXmlSizeL(), 40, 4);
        // The storage id gets bytes 44 to 171, the 128 bytes before the reserved block.
        stringToSendBuffer(dat, getStorageId(), 44);
        // res must hold at least 16 bytes; a shorter array set through setRes makes arraycopy
        // throw.
        System.arraycopy(getRes(), 0, dat, 172, 16);
        return dat;
    }

    @Override
    public String toString() {
        return "InfoPublishXmlPackage{" +
                "termDevCode='" + termDevCode + '\'' +
                ", xmlUniqueSeq=" + xmlUniqueSeq +
                ", xmlSizeH=" + xmlSizeH +
                ", xmlSizeL=" + xmlSizeL +
                ", storageId=" + storageId +
                ", res=" + Arrays.toString(res) +
                '}';
    }
}
