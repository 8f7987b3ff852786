/*
 * Holds the parameters of an insert (type, server port, id and sequence number) taken from a
 * received command buffer. The constructor fills only the type, as a 4-byte little-endian int
 * found four bytes past the given offset. The other three fields start at zero and change only
 * through their setters.
 */
package com.galneno.insert;

import com.data.util.ByteUtils;
import com.qualarex.communication.ehome.command.EhomeCmdData;

public class EhomeInsertParamInfo extends EhomeCmdData {

    /**
     * Type codes the insert manager compares against: 1 selects a single material, 2 selects a
     * whole program.
     */
    public static final int EHOME_INSERT_TYPE_MATERIAL = 1;
    public static final int EHOME_INSERT_TYPE_PROGRAM = 2;

    private int insertType;//插播类型
    private int serverPort;//服务器端口
    private int insertId;//插播Id
    private long insertSeq;//插播序列号

    public int getInsertType() {
        return insertType;
    }

    public void setInsertType(int insertType) {
        this.insertType = insertType;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getInsertId() {
        return insertId;
    }

    public void setInsertId(int insertId) {
        this.insertId = insertId;
    }

    public long getInsertSeq() {
        return insertSeq;
    }

    public void setInsertSeq(long insertSeq) {
        this.insertSeq = insertSeq;
    }

    public EhomeInsertParamInfo(byte[] data, int offset) {
        // For offset 10, bytes 14 to 17 form the type, least significant byte first.
        insertType = ByteUtils.readIntLittleEndian(data, 4 + offset, 4);
    }

    @Override
    public String toString() {
        return "EhomeInsertParamInfo{" +
                "insertType=" + insertType +
                ", serverPort=" + serverPort +
                ", insertId=" + insertId +
                ", insertSeq=" + insertSeq +
                '}';
    }
}
