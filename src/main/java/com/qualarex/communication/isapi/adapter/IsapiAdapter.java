/*
 * Picks the adapter that converts an ISAPI parameter object into command data, keyed by the
 * parameter's exact runtime class. A static map pairs each parameter class with an adapter class,
 * and get builds a fresh adapter instance on every call, so callers never share adapter state.
 */
package com.qualarex.communication.isapi.adapter;

import com.melrovo.log.Logger;
import com.qualarex.communication.isapi.data.IsapiInsertInfo;
import com.qualarex.communication.isapi.data.IsapiParam;
import com.qualarex.communication.isapi.data.IsapiPostScheduleParam;
import com.qualarex.communication.isapi.data.IsapiScheduleInfo;
import com.qualarex.communication.isapi.data.IsapiSysConfigParam;
import com.qualarex.communication.isapi.data.IsapiTerminalCtrlParam;
import com.qualarex.communication.isapi.data.IsapiTxtMsgParam;

import java.util.HashMap;

/**
 * 普通与isapi数据adapter
 * 按isapi参数的类来索引适配器
 */
public class IsapiAdapter {
    private static final Logger LOGGER = Logger.getLogger("IsapiAdapter", "ADAPTER");
    /**
     * Lookups use the exact class, so a subclass of a listed parameter type finds no entry and get
     * returns null for it.
     */
    private static final HashMap<
            Class<? extends IsapiParam>,
            Class<? extends IsapiBeanAdapter>> ctrlParserMap = new HashMap<
            Class<? extends IsapiParam>,
            Class<? extends IsapiBeanAdapter>>() {{
        put(IsapiInsertInfo.class, IsapiInsertAdapter.class);
        put(IsapiTxtMsgParam.class, IsapiTxtMsgAdapter.class);
        put(IsapiSysConfigParam.class, IsapiConfigAdapter.class);
        put(IsapiPostScheduleParam.class, IsapiPostScheduelAdapter.class);
        put(IsapiTerminalCtrlParam.class, IsapiTerminalCtrlAdapter.class);
        put(IsapiScheduleInfo.class, IsapiSchecduleInfoAdapter.class);
    }};

    /**
     * Returns null for a null input, for a class with no entry, or when the adapter cannot be
     * instantiated, so callers must check the result.
     */
    public static IsapiBeanAdapter get(IsapiParam cmd) {
        IsapiBeanAdapter parser = null;
        try {
            if (cmd == null) {
                LOGGER.e("get failed input param is null");
                return null;
            }
            Class<? extends IsapiBeanAdapter> parseClass = ctrlParserMap.get(cmd.getClass());
            if (parseClass != null) {
                // Needs an accessible no-argument constructor on the adapter class; otherwise the
                // exception is printed and null is returned.
                parser = parseClass.newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return parser;
    }
}
