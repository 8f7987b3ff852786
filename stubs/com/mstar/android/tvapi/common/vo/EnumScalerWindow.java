// Stand-in for the MStar TV platform API (scaler and input-source control of the TV board), which cannot
// be had here. Only the members the project calls; it keeps the selected input source, display window
// and listeners as its own state.
package com.mstar.android.tvapi.common.vo;

public enum EnumScalerWindow {
    E_MAIN_WINDOW, E_SUB_WINDOW
}
