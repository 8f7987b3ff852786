/*
 * Factory that maps a binary command id to the adapter class that handles it and builds a new
 * adapter for each lookup. Several ids share one class, such as 80 and 101 for the
 * schedule-posting adapter, or 4098 and 4100 for terminal status.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.Log;
import android.util.SparseArray;

import com.qualarex.communication.adapter.CmdAdapter;

public class EhomeDataAdapter {

    private static final String TAG = "EhomeDataAdapter";

    /**
     * Static table filled once when the class loads; an id missing from it has no adapter.
     */
    private static final SparseArray<Class<? extends EhomeBaseAdapter>> adapterArray = new SparseArray<Class<? extends
            EhomeBaseAdapter>>() {
        {
            put(13, EhomeErrorCodeAdapter.class);
            put(80, EhomePostScheduleAdapter.class);
            put(101, EhomePostScheduleAdapter.class);
            put(88, EhomeTerminalConfigAdapter.class);
            put(99, EhomeTerminalConfigAdapter.class);
            put(97, EhomeWeatherAdapter.class);
            put(103, EhomePopPicAdapter.class);
            put(4100, EhomeTerminalStatusAdapter.class);
            put(4098, EhomeTerminalStatusAdapter.class);
            put(32, EhomeLogoutAdapter.class);
            put(100, EhomeReplaceMaterialAdapter.class);
            put(262, EhomeInsertMessageAdapter.class);
            put(263, EhomeInsertMessageAdapter.class);
            put(512, EhomePostPublishXmlAdapter.class);
            put(264, EhomeTransDataAdapter.class);
            put(84, EhomeTerminalControlAdapter.class);
            put(83, EhomeTerminalControlAdapter.class);
            put(102, EhomeExternalDataAdapter.class);
            put(81, EhomeInsertTallVersionAdapter.class);
            put(266, EhomeTranFlexDataAdapter.class);
        }
    };

    /**
     * Returns null when the id is not registered or when reflective construction fails; a failure
     * only prints a stack trace, so callers must treat null as unsupported.
     */
    public static CmdAdapter get(int cmdId){
        Log.d(TAG, "get: " + cmdId);
        final Class<?> adapterClass = adapterArray.get(cmdId);

        CmdAdapter adapter = null;
        if (adapterClass != null) {
            try {
                // Each registered class needs an accessible no-argument constructor, and instances
                // are never shared between calls.
                adapter = (CmdAdapter) adapterClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return adapter;
    }

}
