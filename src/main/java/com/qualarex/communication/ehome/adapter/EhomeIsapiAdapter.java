/*
 * Factory that maps an XML request URL to the adapter class that handles it and builds a new
 * adapter on every lookup. The table is filled once in a static block and looked up by exact
 * string match. Callers receive null for an empty URL, an unregistered URL or a failed
 * instantiation, and must treat that as unsupported.
 */
package com.qualarex.communication.ehome.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.qualarex.communication.adapter.CmdXmlAdapter;

import java.util.HashMap;

public class EhomeIsapiAdapter {
    private static final String TAG = "EhomeIsapiAdapter";

    /**
     * Keys are the complete request strings, including any query part. A key such as
     * /ISAPI/Publish/ScheduleMgr/capabilities?format=json matches only when sent exactly that way;
     * a URL with extra parameters or different case finds nothing.
     */
    private static final HashMap<String, Class<? extends EhomeXmlBaseAdapter>> adaptermap = new HashMap<>();

    static {
        adaptermap.put("/ISAPI/Publish/TerminalMgr/playInfo/Del?format=json", EhomeIsapiPlayAdapter.class);
        adaptermap.put("/ISAPI/Publish/ScheduleMgr/releaseToTerminal?format=json", EhomeIsapiPublishAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/TerminalMgr/terminals/control",
                EhomeIsapiTerminalCtrlAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/TerminalMgr/deployCfg?format=json",
                EhomeIsapiAlarmAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/ProgramMgr/programPlay?format=json",
                EhomeIsapiSpecialInsertAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/TerminalMgr/capabilities",
                EhomeIsapiCapAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/ScheduleMgr/capabilities?format=json",
                EhomeIsapiScheduleCapAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/ProgramMgr/capabilities?format=json",
                EhomeIsapiProgramCapAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/TerminalMgr/deployCfg/capabilities?format=json",
                EhomeIsapiDeployCapAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/Terminal/UpdateDataSource?format=json",
                EhomeIsapUpdateDatasourceAdapter.class);
        adaptermap.put(
                "/ISAPI/Event/notification/httpHosts",
                IsapiAlarmAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/ScheduleMgr/release/cancel",
                EhomeIsapiReleaseCancelAdapter.class);
        // The data source capability URL is a separate key from the data source update URL, so
        // each has its own adapter.
        adaptermap.put(
                "/ISAPI/Publish/Terminal/UpdateDataSource/capabilities?format=json",
                EhomeIsapiDsCabAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/GerDataMgr/transData",
                EhomeIsapiGerDataAdapter.class);
        adaptermap.put(
                "/ISAPI/Publish/GerDataMgr/transData/capabilities",
                EhomeIsapiTransDataCapAdapter.class);
    }

    public static CmdXmlAdapter get(String requestUrl) {
        // TextUtils.isEmpty also treats null as empty, so a null URL returns here before the map
        // lookup.
        if (TextUtils.isEmpty(requestUrl)) {
            Log.d(TAG, "requestUrl is null");
            return null;
        } else {
            Log.d(TAG, "get: " + requestUrl);
        }
        final Class<?> adapterClass = adaptermap.get(requestUrl);
        CmdXmlAdapter adapter = null;
        if (adapterClass != null) {
            try {
                // Every registered class needs an accessible no-argument constructor; a failure is
                // only printed, and the method then returns null.
                adapter = (CmdXmlAdapter) adapterClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return adapter;
    }

}
