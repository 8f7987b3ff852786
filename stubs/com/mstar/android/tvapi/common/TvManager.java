// Stand-in for the MStar TV platform API (scaler and input-source control of the TV board), which cannot
// be had here. Only the members the project calls; it keeps the selected input source, display window
// and listeners as its own state.
// The scaler's state is held here: the input source (starts at the storage input) and the display window.
package com.mstar.android.tvapi.common;

import android.view.SurfaceHolder;

import com.mstar.android.tvapi.common.exception.TvCommonException;
import com.mstar.android.tvapi.common.vo.EnumScalerWindow;
import com.mstar.android.tvapi.common.vo.TvOsType;
import com.mstar.android.tvapi.common.vo.VideoWindowType;

public class TvManager {
    private static final TvManager INSTANCE = new TvManager();

    private final PictureManager pictureManager = new PictureManager();
    private final PlayerManager playerManager = new PlayerManager();
    private volatile TvOsType.EnumInputSource inputSource = TvOsType.EnumInputSource.E_INPUT_SOURCE_STORAGE;

    public static TvManager getInstance() {
        return INSTANCE;
    }

    public TvOsType.EnumInputSource getCurrentInputSource() throws TvCommonException {
        return inputSource;
    }

    public boolean setInputSource(TvOsType.EnumInputSource source) throws TvCommonException {
        if (source == null) {
            throw new TvCommonException("no input source");
        }
        inputSource = source;
        return true;
    }

    public PictureManager getPictureManager() {
        return pictureManager;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public static class PictureManager {
        private EnumScalerWindow window;
        private VideoWindowType displayWindow;
        private boolean scaled;

        public synchronized void selectWindow(EnumScalerWindow window) throws TvCommonException {
            this.window = window;
        }

        public synchronized void setDisplayWindow(VideoWindowType displayWindow) throws TvCommonException {
            if (window == null) {
                throw new TvCommonException("no scaler window selected");
            }
            this.displayWindow = displayWindow;
            scaled = false;
        }

        public synchronized void scaleWindow() throws TvCommonException {
            if (displayWindow == null) {
                throw new TvCommonException("no display window set");
            }
            scaled = true;
        }
    }

    public static class PlayerManager {
        private SurfaceHolder display;

        public synchronized void setDisplay(SurfaceHolder holder) throws TvCommonException {
            display = holder;
        }
    }
}
