/*
 * Decodes a terminal-control command into a named operation string, an EhomeInsertInfo and a
 * connection port. The three-argument setEhomeCmdData reads the buffer in order. EhomeInsertInfo
 * reports its own size so the fields after it can be found. The main code, sub code and insert
 * flag are then combined by convertType. The result can be rendered as JSON, either the insert
 * info alone or the whole object.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.data.EhomeInsertInfo;
import com.google.gson.Gson;

/**
 * 终端控制命令数据实体对象.
 */
public class InsertTallVersionParam extends ServerData {
    /**
     * operateType : 操作指令类型
     */
    private String operateType;
    /**
     * insert : 字符插入信息
     */
    private EhomeInsertInfo insertInfo;

    /**
     * connPort : 连接端口
     */
    private int connPort;

    /**
     * Serializes only the insert info; a null insert info gives the JSON literal null.
     */
    public String getInserInfoJson() {
        Gson gson = new Gson();
        return gson.toJson(insertInfo);
    }

    /**
     * Serializes this whole object with Gson, so operateType, insertInfo and connPort appear along
     * with any serializable inherited fields.
     */
    public String getJsonStr() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public InsertTallVersionParam() {
    }

    public InsertTallVersionParam(int id) {
        super(id);
    }

    public InsertTallVersionParam(int id, int source) {
        super(id, source);
    }

    /**
     * 返回操作类型
     *
     * @return operateType value
     */
    public String getOperateType() {
        return operateType;
    }

    /**
     * 返回插入信息对象
     *
     * @return insert value
     */
    public EhomeInsertInfo getInsertInfo() {
        return insertInfo;
    }

    /**
     * 返回端口
     *
     * @return connPort value
     */
    public int getConnPort() {
        return connPort;
    }

    /**
     * 设置操作类型
     *
     * @param operateType value
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * Layout: a 4-byte operation code, the insert info (its length depends on isTallVersion and
     * comes from getSize), a 4-byte sub code, a 4-byte insert type and a 4-byte port. The extra
     * flag makes this an overload, not an override, of the two-argument parser. Always returns 0.
     */
    public int setEhomeCmdData(byte[] pRecvBuf, int nOffset, boolean isTallVersion) {
        int iOperteType = byteToInt(pRecvBuf, nOffset);
        nOffset += 4;
        insertInfo = new EhomeInsertInfo(pRecvBuf, nOffset, isTallVersion);
        nOffset += insertInfo.getSize();

        int subIOperteType = byteToInt(pRecvBuf, nOffset);
        nOffset += 4;

        int wInsertType = byteToInt(pRecvBuf, nOffset);
        nOffset += 4;

        boolean bInserted = false;
        // Only an insert type of exactly 1 counts as enabled; any other value, including 0, means
        // disabled.
        if (wInsertType == 1) {
            bInserted = true;
        }

        connPort = byteToInt(pRecvBuf, nOffset);
        operateType = convertType(iOperteType, subIOperteType, bInserted);
        return 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("TerminalControlParam{").append(super.toString());
        sb.append("operateType").append(" = ").append(operateType).append(",");
        sb.append("insertInfo").append(" = ").append(insertInfo).append(",");
        sb.append("connPort").append(" = ").append(connPort).append(",");
        sb.append("}");
        return sb.toString();
    }

    public void setInsertInfo(EhomeInsertInfo insertInfo) {
        this.insertInfo = insertInfo;
    }

    public void setConnPort(int connPort) {
        this.connPort = connPort;
    }

    /**
     * Maps the operation code to a name; codes 0x1 to 0xE other than 0xB map directly. 0xB picks a
     * plan kind from the sub code (1 switch, 2 volume, 3 input) and an Enable or Disable suffix
     * from the flag, so code 0xB, sub code 2 and insert type 1 give volumePlanEnable. Unknown
     * codes, and 0xB with any other sub code, give an empty string.
     */
    private String convertType(int iOperteType, int subIOperteType, boolean enable) {
        String opType = "";
        switch (iOperteType) {
            case 0x1:
                opType = "startPlay";
                break;
            case 0x2:
                opType = "stopPlay";
                break;
            case 0x3:
                opType = "insert";
                break;
            case 0x4:
                opType = "stopInsert";
                break;
            case 0x5:
                opType = "powerOn";
                break;
            case 0x6:
                opType = "powerOff";
                break;
            case 0x7:
                opType = "reboot";
                break;
            case 0x8:
                opType = "restoreConfig";
                break;
            case 0x9:
                opType = "screenOn";
                break;
            case 0xA:
                opType = "screenOff";
                break;
            case 0xB: {
                if (subIOperteType == 1) {
                    opType = enable?"switchPlanEnable":"switchPlanDisable";
                } else if (subIOperteType == 2) {
                    opType = enable?"volumePlanEnable":"volumePlanDisable";
                } else if (subIOperteType == 3) {
                    opType = enable?"inputPlanEnable":"inputPlanDisable";
                }
                break;
            }
            case 0xC:
                opType = "cancelInsert";
                break;
            case 0xD:
                opType = "publishStateShow";
                break;
            case 0xE:
                opType = "publishStateHide";
                break;
        }

        return opType;
    }
}
