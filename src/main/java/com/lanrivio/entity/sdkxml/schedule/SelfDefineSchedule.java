/*
 * Schedule of custom spans parsed from SelfDefine elements. Each span it hands out is set to
 * month-day-time level, so its dates are read in the current year.
 */
package com.lanrivio.entity.sdkxml.schedule;

import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

import java.util.ArrayList;
import java.util.List;

public class SelfDefineSchedule extends BaseSchedule {
    public static final String XPATH = PlaySchedule.XPATH + "/SelfDefineSchedule";

    /**
     * Filled both by createElement and by addSelfDefines, which skips null. The order of addition
     * is the order passed to the base helpers.
     */
    private List<PlaySpan> selfDefines = new ArrayList<PlaySpan>();

    @MethodPath(value = XPATH + "/selfDefineList/selfDefine", className = PlaySpan.class)
    public void addSelfDefines(PlaySpan selfDefine) {
        if (selfDefine == null) {
            return;
        }

        selfDefines.add(selfDefine);
    }

    @Override
    public void asyncLoadProgram() {
        super.asyncLoadProgram();

        loadProgram(selfDefines);
    }

    @Override
    public PlaySpan getPlaySpan() {
        if (isStop()) {
            return null;
        }

        PlaySpan ret = getPlaySpan(selfDefines);
        if (ret != null) {
            ret.setTimeLevel(getTimeLevel());
            ret.changeBeginSpan();
        }
        return ret;
    }

    @Override
    public long getEmptyTime() {
        if (isStop()) {
            return getNextMidnightMillis();
        }
        return getEmptyTime(selfDefines);
    }

    @Override
    protected XmlHandlerCallback createElement(String name) {
        if ("SelfDefine".equals(name)) {
            PlaySpan item = new PlaySpan();
            selfDefines.add(item);
            return item;
        }
        return super.createElement(name);
    }
    
    @Override
    public int getTimeLevel() {
        return PlaySpan.TIME_LEVEL_MDHMS;
    }
}
