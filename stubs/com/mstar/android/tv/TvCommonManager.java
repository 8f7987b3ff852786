// Stand-in for the MStar TV platform API (scaler and input-source control of the TV board), which cannot
// be had here. Only the members the project calls; it keeps the selected input source, display window
// and listeners as its own state.
// Whether the input carries a stable signal is a setting here (system property mstar.signal.stable,
// default false: no cable in the HDMI/VGA input).
package com.mstar.android.tv;

import com.mstar.android.tvapi.common.TvManager;
import com.mstar.android.tvapi.common.exception.TvCommonException;

public class TvCommonManager {
    private static final TvCommonManager INSTANCE = new TvCommonManager();

    public static TvCommonManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentTvInputSource() {
        try {
            return TvManager.getInstance().getCurrentInputSource().ordinal();
        } catch (TvCommonException e) {
            return -1;
        }
    }

    public boolean isSignalStable(int inputSource) {
        return inputSource == getCurrentTvInputSource() && Boolean.getBoolean("mstar.signal.stable");
    }
}
