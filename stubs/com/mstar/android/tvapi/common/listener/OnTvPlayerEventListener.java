// Stand-in for the MStar TV platform API (scaler and input-source control of the TV board), which cannot
// be had here. Only the members the project calls; it keeps the selected input source, display window
// and listeners as its own state.
package com.mstar.android.tvapi.common.listener;

import com.mstar.android.tvapi.common.vo.HbbtvEventInfo;

public interface OnTvPlayerEventListener {
    boolean onHbbtvUiEvent(int playerId, HbbtvEventInfo info);
    boolean onTvProgramInfoReady(int playerId);
    boolean onSignalLock(int playerId);
    boolean onSignalUnLock(int playerId);
    boolean onPvrNotifyRecordStop(int playerId);
    boolean onEpgUpdateList(int updateType, int reserve);
    boolean onDtvChannelInfoUpdate(int visibility, int type, int number);
    boolean onDtvPsipTsUpdate(int visibility, int type, int number);
    boolean onPopupDialog(int visibility, int type, int number);
    boolean onEmerencyAlert(int visibility, int type, int number);
    boolean on4k2kHDMIDisablePop(int visibility, int type, int number);
    boolean on4k2kHDMIDisablePip(int visibility, int type, int number);
    boolean on4k2kHDMIDisableDualView(int visibility, int type, int number);
    boolean on4k2kHDMIDisableTravelingMode(int visibility, int type, int number);
    boolean onPvrNotifyRecordSize(int playerId, int state);
    boolean onPvrNotifyRecordTime(int playerId, int state);
    boolean onPvrNotifyCiPlusRetentionLimitUpdate(int playerId, int state);
    boolean onPvrNotifyPlaybackBegin(int playerId);
    boolean onPvrNotifyPlaybackTime(int playerId, int time);
    boolean onPvrNotifyPlaybackStop(int playerId);
    boolean onPvrNotifyPlaybackSpeedChange(int playerId);
    boolean onPvrNotifyTimeShiftOverwritesBefore(int playerId, int state);
    boolean onPvrNotifyOverRun(int playerId);
    boolean onPvrNotifyParentalControl(int playerId, int state);
    boolean onScreenSaverMode(int playerId, int state);
    boolean onPvrNotifyUsbRemoved(int playerId, int state);
    boolean onPvrNotifyCiPlusProtection(int playerId);
    boolean onPvrNotifyTimeShiftOverwritesAfter(int playerId, int state);
    boolean onPvrNotifyAlwaysTimeShiftProgramNotReady(int playerId);
    boolean onPvrNotifyAlwaysTimeShiftProgramReady(int playerId);
}
