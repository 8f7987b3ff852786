/*
 * Decodes a 44-byte material-replacement command: a 32-byte HTTP address string, then port,
 * material ID and material sequence as 4-byte integers. setEhomeCmdData reads the fields in wire
 * order, advancing its offset parameter as a cursor after each one. Setters and getters expose the
 * same four values.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

/**
 * 发布替换素材
 * <p>
 * typedef struct struReplaceMaterial{
 * char byhttpAddr[32];     http地址
 * DWORD dwHttpPort;      http端口
 * DWORD dwMaterialID;    素材ID
 * DWORD dwMaterialSeq;   素材序列号
 * }struReplaceMaterial;
 */
public class ReplaceMaterialParam extends ServerData {

    //http地址字节数
    private static final int EHOME_POSTSCHE_SERVERIP_SIZE = 32;
    //http端口字节数
    private static final int EHOME_POSTSCHE_SERVERPORT_SIZE = 4;
    //素材ID字节数
    private static final int EHOME_POSTSCHE_MATERIALID_SIZE = 4;

    /**
     * Holds the HTTP address text from the first 32 bytes, whatever form it takes.
     */
    private String serverIp;
    private int serverPort;
    private int materialId;
    private int materialSeq;

    public ReplaceMaterialParam() {
    }

    public ReplaceMaterialParam(int id) {
        super(id);
    }

    public ReplaceMaterialParam(int id, int source) {
        super(id, source);
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getMaterialSeq() {
        return materialSeq;
    }

    @Override
    public int setEhomeCmdData(byte data[], int offset) {
        // offset is the method's own copy, so advancing it leaves the caller's value unchanged;
        // fields start 0, 32, 36 and 40 bytes after the original offset.
        serverIp = byteToString(data, offset, EHOME_POSTSCHE_SERVERIP_SIZE);
        offset += EHOME_POSTSCHE_SERVERIP_SIZE;
        serverPort = byteToInt(data, offset);
        offset += EHOME_POSTSCHE_SERVERPORT_SIZE;
        materialId = byteToInt(data, offset);
        offset += EHOME_POSTSCHE_MATERIALID_SIZE;
        // The sequence is the last field, so no size constant is needed to step past it.
        materialSeq = byteToInt(data, offset);
        // Returns 0 whenever parsing completes.
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder(100);
        strBuilder.append("ReplaceMaterialParam{").append(super.toString());
        strBuilder.append("serverIp = ").append(serverIp).append(",");
        strBuilder.append("serverPort = ").append(serverPort).append(",");
        strBuilder.append("materialId = ").append(materialId).append(",");
        strBuilder.append("materialSeq = ").append(materialSeq).append(",");
        strBuilder.append("}");
        return strBuilder.toString();
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMaterialSeq(int materialSeq) {
        this.materialSeq = materialSeq;
    }
}
