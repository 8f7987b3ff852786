/*
 * Copies an internal alarm report into the server SDK AlarmReport bean for sending. The inbound
 * direction returns an empty CmdAlarmReport and reads nothing from the server data.
 */
package com.qualarex.communication.ehome.adapter;

import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.AlarmReport;
import com.qualarex.communication.cmddata.CmdAlarmReport;
import com.qualarex.communication.cmddata.CmdData;

public class EhomeAlarmReportAdapter extends EhomeBaseAdapter {

    @Override
    public CmdData transData(ServerData serverData) {
        return new CmdAlarmReport();
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {
        // Both casts assume the caller paired this adapter with CmdAlarmReport and AlarmReport;
        // any other type throws ClassCastException.
        CmdAlarmReport data= (CmdAlarmReport) cmdData;
        AlarmReport report= (AlarmReport) serverData;
        report.setErrDesc(data.getErrDesc());
        report.setErrMainCode(data.getErrMainCode());
        report.setErrSubCode(data.getErrSubCode());
        report.setIdentifyCode(data.getIdentifyCode());
        report.setTerId(data.getTerId());
    }
}
