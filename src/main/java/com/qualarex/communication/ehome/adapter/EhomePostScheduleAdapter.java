/*
 * Converts a schedule-post message into a CmdPostSchedule. The command's download info is an
 * EhomePostSchedule copied field by field from the PostScheduleParam. Unlike the type-checking
 * adapters here, no command type is tested, so every message is cast and copied.
 */
package com.qualarex.communication.ehome.adapter;

import com.galneno.bean.EhomePostSchedule;
import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.PostScheduleParam;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdPostSchedule;

public class EhomePostScheduleAdapter extends EhomeBaseAdapter {

    /**
     * 请求报文转换. 将SDK消息报文转换为CmdData
     *
     * @param serverData 转换的请求报文
     * @return 返回转换后的cmddata
     ******************************************************************************/

    @Override
    public CmdData transData(ServerData serverData) {
        // Any ServerData that is not a PostScheduleParam throws ClassCastException. A null input
        // passes the cast and then fails at the first getter.
        PostScheduleParam postScheduleParam = (PostScheduleParam) serverData;
        CmdPostSchedule cmdPostSchedule = new CmdPostSchedule(1);
        EhomePostSchedule ehomePostSchedule = new EhomePostSchedule();
        ehomePostSchedule.setEffectiveTime(postScheduleParam.getEffectiveTime());
        ehomePostSchedule.setIsDefaultSchedual(postScheduleParam.getIsDefaultSchedual());
        ehomePostSchedule.setScheduleID(postScheduleParam.getScheduleID());
        ehomePostSchedule.setTimingSchedualID(postScheduleParam.getTimingSchedualID());
        ehomePostSchedule.setServerIP(postScheduleParam.getServerIP());
        ehomePostSchedule.setServerPort(postScheduleParam.getServerPort());
        ehomePostSchedule.setScheduleSeq(postScheduleParam.getScheduleSeq());
        // The download info is attached only after all seven fields are set, so the returned
        // command holds the complete schedule.
        cmdPostSchedule.setDownLoadInfo(ehomePostSchedule);
        return cmdPostSchedule;
    }

    /**
     * 响应报文转换.将CmdData转换为SDK封装的报文.
     *
     * @param cmdData    转换的cmd
     * @param serverData 待转换的响应请求
     ******************************************************************************/

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {

    }
}
