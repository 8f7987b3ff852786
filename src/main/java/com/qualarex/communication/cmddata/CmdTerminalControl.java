/*
 * Represents a terminal control request whose operateType names the action, from playback and
 * insert control to power, plan toggles and time adjustment. An embedded XML handler fills the
 * object during parsing. It captures operateType, and on an InsertInfo element it creates a fresh
 * EhomeInsertInfo and returns that object's handler for the element. getPublicInfo passes through
 * the insert's publish details, and getJsonStr serialises the object with Gson.
 */
package com.qualarex.communication.cmddata;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.qualarex.communication.datacheck.Mark;
import com.qualarex.communication.datacheck.Opt;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;
import com.google.gson.Gson;

/**
 * 终端控制请求包
 *
 *
 */
public class CmdTerminalControl extends CmdData
{
    // 操作类型(startPlay(开始播放)，stopPlay(停止播放)，insert(插播)，stopInsert(停止插播)，
    // powerOn(开机)，powerOff(关机)，reboot(重启)，restoreConfig(恢复默认设置))
    @Opt(data = "startPlay,stopPlay,insert,stopInsert,powerOn,powerOff,reboot,"
            + "restoreConfig,switchPlanEnable,switchPlanDisable,volumePlanEnable,"
            + "volumePlanDisable,inputPlanEnable,inputPlanDisable,cancelInsert,"
            + "publishStateShow,publishStateHide,ntpTimeAdjust,stopDownloadSchedule," + "pushDynamicData", key = true)
    private String operateType;

    // 相关信息.operateType值为insert时存在
    @Mark(lock = "insert")
    private EhomeInsertInfo insertInfo;

    // 终端当前连接的端口号
    private int connPort;

    /**
     * Bound to this instance, so parsing writes directly into operateType and insertInfo.
     */
    private BaseHandler baseHandler = new BaseHandler()
    {
        @Override
        protected XmlHandlerCallback createElement(String name)
        {
            if ("InsertInfo".equals(name))
            {
                // Each InsertInfo element replaces any earlier insertInfo, so if a document has
                // two, only the last one survives.
                insertInfo = new EhomeInsertInfo();
                return insertInfo.getXmlHandler();
            }
            else
            {
                return super.createElement(name);
            }
        }

        @Override
        public void elementValue(String elementPath, String name, String value)
        {
            if ("operateType".equals(name))
            {
                operateType = value;
            }
            // Base handling still runs for every element, including operateType.
            super.elementValue(elementPath, name, value);
        }
    };

    public String getJsonStr()
    {
        // Creates a new Gson on each call and serialises this object's fields, insertInfo
        // included.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getOperateType()
    {
        return operateType;
    }

    public EhomeInsertInfo getInsertInfo()
    {
        return insertInfo;
    }

    public int getConnPort()
    {
        return connPort;
    }

    public void setOperateType(String operateType)
    {
        this.operateType = operateType;
    }

    public void setInsertInfo(EhomeInsertInfo insertInfo)
    {
        this.insertInfo = insertInfo;
    }

    public void setConnPort(int connPort)
    {
        // Only this setter sets connPort; the XML handler does not fill it.
        this.connPort = connPort;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("CmdTerminalControl{");
        sb.append(super.toString());
        sb.append("operateType = ").append(operateType).append(",");
        sb.append("insertInfo = ").append(insertInfo).append(",");
        sb.append("connPort = ").append(connPort).append(",");
        sb.append("}");
        return sb.toString();
    }

    /**
     * 得到插播的节目单版本信息
     */
    public CmdPostPublishXml getPublicInfo()
    {
        // 没有日程xml不用下载
        if (insertInfo != null)
        {
            // Returns whatever the EhomeInsertInfo holds. When no insert was parsed or set, the
            // result is null, meaning there is no schedule XML to download.
            return insertInfo.getPublicInfo();
        }
        return null;
    }

    public BaseHandler getXmlHandler()
    {
        return baseHandler;
    }

}
