/*
 * Command data that adds a pass-through data string and a result string to the base command
 * fields. The command type is handed to the parent constructor, and only the pass-through data has
 * a getter here.
 */
package com.qualarex.communication.cmddata;

public class CmdTransData extends CmdData {
    private String transData; //透传数据
    private String retData; //返回结果

    public CmdTransData(int type) {
        super(type);
    }

    /**
     * @return the transData
     */
    public String getTransData() {
        return transData;
    }

    /**
     * @param retData
     *            the retData to set
     */
    public void setRetData(String retData) {
        this.retData = retData;
    }

    /**
     * @param transData
     *            the transData to set
     */
    public void setTransData(String transData) {
        this.transData = transData;
    }

    @Override
    public String toString() {
        // Wraps the parent's text, then each field followed by a comma. Unset fields print as
        // null, e.g. "transData = null,retData = null,".
        StringBuilder builder = new StringBuilder(100);
        builder.append("CmdTransData{");
        builder.append(super.toString());
        builder.append("transData = ").append(transData).append(",");
        builder.append("retData = ").append(retData).append(",");
        builder.append("}");

        return builder.toString();
    }
}
