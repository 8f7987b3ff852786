/*
 * Wraps a character-insert command. Receiving parses an InsertCharInfo at the given offset and
 * remembers that offset; sending turns the same InsertCharInfo back into bytes.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.data.InsertCharInfo;

/**
 * 插入字符信息命令数据实体.
 */
public class InsertMessageParam extends ServerData {
    /**
     * insertCharInfo : 字符插入信息
     */
    private InsertCharInfo insertCharInfo;

    public InsertMessageParam() {
    }

    public InsertMessageParam(int id) {
        super(id);
    }

    public InsertMessageParam(int id, int source) {
        super(id, source);
    }

    /**
     * 返回 字符插入信息
     *
     * @return insert value
     */
    public InsertCharInfo getInsertCharInfo() {
        return insertCharInfo;
    }

    /**
     * 设置 字符插入信息
     *
     * @param insertCharInfo value
     */
    public void setInsertCharInfo(InsertCharInfo insertCharInfo) {
        this.insertCharInfo = insertCharInfo;
    }

    @Override
    public int setEhomeCmdData(byte[] pRecvBuf, int start) {
        insertCharInfo = InsertCharInfo.create(pRecvBuf, start);
        // The offset is kept only for callers through getStart and plays no part in sending.
        this.start = start;
        return 0;
    }

    @Override
    public byte[] getEhomeSendData() {
        // insertCharInfo must already be set, either by parsing or by the setter.
        return insertCharInfo.toByte();
    }

    private int start;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
