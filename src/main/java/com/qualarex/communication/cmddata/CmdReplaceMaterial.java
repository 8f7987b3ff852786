/*
 * Parameters for replacing a piece of material: a server IP and port, plus the material's ID and
 * sequence number. The class has plain fields with getters and setters, the serverPort field
 * carries the datacheck @Port marker, and toString lists every field after the parent's text.
 */
package com.qualarex.communication.cmddata;

import com.qualarex.communication.datacheck.Port;

/**
 * replace material
 *
 *
 */
public class CmdReplaceMaterial extends CmdData
{
    private String serverIp;

    @Port
    private int serverPort;

    /**
     * materialId and materialSeq are stored as received; this class enforces no range or
     * uniqueness on them.
     */
    private int materialId;

    private int materialSeq;

    public String getServerIp()
    {
        return serverIp;
    }

    public int getServerPort()
    {
        return serverPort;
    }

    public int getMaterialId()
    {
        return materialId;
    }

    public int getMaterialSeq()
    {
        return materialSeq;
    }

    public void setServerIp(String serverIp)
    {
        this.serverIp = serverIp;
    }

    public void setServerPort(int serverPort)
    {
        this.serverPort = serverPort;
    }

    public void setMaterialId(int materialId)
    {
        this.materialId = materialId;
    }

    public void setMaterialSeq(int materialSeq)
    {
        this.materialSeq = materialSeq;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("CmdReplaceMaterial{");
        sb.append(super.toString());
        sb.append("serverIp = ").append(serverIp).append(",");
        sb.append("serverPort = ").append(serverPort).append(",");
        sb.append("materialId = ").append(materialId).append(",");
        sb.append("materialSeq = ").append(materialSeq).append(",");
        sb.append("}");
        return sb.toString();
    }
}
