/*
 * Decodes a terminal control command into an operation name, plus the insert details and
 * connection port that come with it. setEhomeCmdData reads the fields in order and lets
 * EhomeInsertInfo parse its own variable-size part. convertType then maps the numeric type to a
 * text operation, using the sub-type and enable flag only for type 11. getJsonStr serializes the
 * object with Gson.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.data.EhomeInsertInfo;
import com.google.gson.Gson;

/**
 * Description : 控制终端
 *
 */
public class TerminalControlParam extends ServerData {

    private String operateType; ///< operate type

    private EhomeInsertInfo insertInfo; ///< insert info

    private int connPort;

    /**
     * Gson serializes this object's non-static fields, so adding a field here also changes the
     * JSON.
     */
    public String getJsonStr(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public TerminalControlParam() {
    }

    public TerminalControlParam(int id) {
        super(id);
    }

    public TerminalControlParam(int id, int source) {
        super(id, source);
    }

    public String getOperateType() {
        return operateType;
    }

    public EhomeInsertInfo getInsertInfo() {
        return insertInfo;
    }

    public int getConnPort() {
        return connPort;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * Layout: type, insert info, subType, enable flag, connPort. EhomeInsertInfo parses itself
     * using isHighVersion and reports its size through getSize, so every later offset depends on it.
     */
    public int setEhomeCmdData(byte[] buf, int offset, boolean isHighVersion) {
        // Not an override: the extra isHighVersion argument picks the insert-info layout. It
        // always returns 0, and a type that convertType does not know leaves operateType null.
        boolean enable = false;

        /* buf:
         * [__attribute__((__packed__))] */
        int type = byteToInt(buf, offset);                      offset += 4;
        insertInfo = new EhomeInsertInfo(buf, offset, isHighVersion);  offset += insertInfo.getSize();
        int subType = byteToInt(buf, offset);                   offset += 4;
        // Only a value of 1 counts as enabled.
        enable = (1 == byteToInt(buf, offset));                 offset += 4;
        connPort = byteToInt(buf, offset);
        operateType = convertType(type, subType, enable);

        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(100);
        builder.append("TerminalControlParam{");
        builder.append(super.toString());
        builder.append("operateType = ").append(operateType).append(",");
        builder.append("insertInfo = ").append(insertInfo).append(",");
        builder.append("connPort = ").append(connPort).append(",");
        builder.append("}");
        return builder.toString();
    }

    public void setInsertInfo(EhomeInsertInfo insertInfo) {
        this.insertInfo = insertInfo;
    }

    public void setConnPort(int connPort) {
        this.connPort = connPort;
    }

    /**
     * Returns null for unknown types, and for type 11 with a sub-type other than 1, 2 or 3. For
     * example, type 11 with sub-type 2 and enable true gives "volumePlanEnable", while type 4
     * gives "stopInsert" and ignores the sub-type and enable flag.
     */
    private String convertType(int type, int subType, boolean enable) {
        String res = null;
        switch (type) {
            case 1:
                res = "startPlay";
                break;
            case 2:
                res = "stopPlay";
                break;

            case 3:
                res = "insert";
                break;
            case 12:
                res = "cancelInsert";
                break;
            case 4:
                res = "stopInsert";
                break;

            case 13:
                res = "publishStateShow";
                break;
            case 14:
                res = "publishStateHide";
                break;

            case 5:
                res = "powerOn";
                break;
            case 6:
                res = "powerOff";
                break;
            case 7:
                res = "reboot";
                break;
            case 8:
                res = "restoreConfig";
                break;
            case 9:
                res = "screenOn";
                break;
            case 10:
                res = "screenOff";
                break;

            // Only the plan toggles use subType and enable; every other case ignores them.
            case 11:
                if(1 == subType) {
                    res = enable ? "switchPlanEnable"
                            : "switchPlanDisable";
                } else if (2 == subType) {
                    res = enable ? "volumePlanEnable"
                            : "volumePlanDisable";
                } else if (3 == subType) {
                    res = enable ? "inputPlanEnable"
                            : "inputPlanDisable";
                }
                break;
            default:
                break;
        }
        return res;
    }
}
