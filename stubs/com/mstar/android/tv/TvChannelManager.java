// Stand-in for the MStar TV platform API (scaler and input-source control of the TV board), which cannot
// be had here. Only the members the project calls; it keeps the selected input source, display window
// and listeners as its own state.
package com.mstar.android.tv;

import com.mstar.android.tvapi.common.listener.OnTvPlayerEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class TvChannelManager {
    private static final TvChannelManager INSTANCE = new TvChannelManager();

    private final CopyOnWriteArrayList<OnTvPlayerEventListener> listeners = new CopyOnWriteArrayList<>();

    public static TvChannelManager getInstance() {
        return INSTANCE;
    }

    public boolean registerOnTvPlayerEventListener(OnTvPlayerEventListener listener) {
        return listener != null && listeners.addIfAbsent(listener);
    }

    public boolean unregisterOnTvPlayerEventListener(OnTvPlayerEventListener listener) {
        return listeners.remove(listener);
    }
}
