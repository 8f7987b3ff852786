/*
 * Converts alarm-report configuration between ISAPI XML and a CmdEventAlarmReport command. For PUT
 * and POST, transData parses the request XML into an EventAlarmReport and copies its fields one by
 * one into the command. The response-side transData serialises the command data back to XML with
 * XStream and stores it as the response's return object.
 */
package com.qualarex.communication.ehome.adapter;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.Parser;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdEventAlarmReport;
import com.qualarex.communication.ehome.bean.EventAlarmReport;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;
import com.thoughtworks.xstream.XStream;

public class IsapiAlarmAdapter extends EhomeXmlBaseAdapter {

    private static final Logger LOGGER = Logger.getLogger(IsapiAlarmAdapter.class.getSimpleName(), "ADAPTER");

    @Override
    public CmdData transData(PostXmlRequest request) {
        String configXML = request.getConfigXML();
        LOGGER.d("transData:" + request.getMethod());
        CmdEventAlarmReport cmdEventAlarmReport = new CmdEventAlarmReport();
        // GET, DELETE and other methods skip parsing, so the returned command keeps its default
        // field values.
        if ("PUT".equals(request.getMethod()) || "POST".equals(request.getMethod())) {
            EventAlarmReport eventAlarmReport = new EventAlarmReport();
            Parser.parse(eventAlarmReport, configXML);
            cmdEventAlarmReport.setAlarmHostName(eventAlarmReport.getAlarmHostName());
            cmdEventAlarmReport.setAlarmId(eventAlarmReport.getAlarmId());
            cmdEventAlarmReport.setAddressingFormatType(eventAlarmReport.getAddressingFormatType());
            cmdEventAlarmReport.setAlarmIpAddress(eventAlarmReport.getAlarmIpAddress());
            cmdEventAlarmReport.setAlarmIpv6Address(eventAlarmReport.getAlarmIpv6Address());
            cmdEventAlarmReport.setAlarmUserName(eventAlarmReport.getAlarmUserName());
            cmdEventAlarmReport.setAlarmPassWord(eventAlarmReport.getAlarmPassWord());
            cmdEventAlarmReport.setAlarmPortNo(eventAlarmReport.getAlarmPortNo());
            cmdEventAlarmReport.setParameterFormatType(eventAlarmReport.getParameterFormatType());

        }
        return cmdEventAlarmReport;
    }

    @Override
    public void transData(CmdData data, PostXmlResponse response) {

        Params params = response.getmParams();

        // A new XStream is built on each call; processAnnotations registers CmdEventAlarmReport's
        // annotations so its XML aliases apply when data is serialised.
        XStream xStream = new XStream();
        xStream.processAnnotations(CmdEventAlarmReport.class);
        String xml = xStream.toXML(data);

        LOGGER.d("transData:" + xml.length());
        // Creating Params when absent guarantees the XML string is always attached to the
        // response.
        if (params == null) {
            params = new Params();
        }
        params.setRetObj(xml);
        response.setmParams(params);
    }
}
