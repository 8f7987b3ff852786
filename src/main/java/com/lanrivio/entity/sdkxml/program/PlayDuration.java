/*
 * Holds a play duration read from a PlayDuration element, together with the position where
 * playback last stopped; characters stores durationType as text and duration through getInt, and
 * the setters return this so calls can be chained.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;

/**
 * 解析 PlayDuration 节点：duration、durationType
 */

public class PlayDuration extends BaseHandler {
    public static final String XPATH = "PlayDuration";
    @FieldPath(value = XPATH +"/duration",valueType = FieldPath.Type.Integer)
    private int duration = 0;
    @FieldPath(XPATH +"/durationType")
    private String durationType;//物料时长：materialTime

    /**
     * XML parsing never sets this; it starts at 0 and changes only through setPosition.
     */
    private int position=0;//上次播放的位置

    /**
     * True only for the exact type materialTime; null or any other value gives false.
     */
    public boolean isMaterialTime(){
            return "materialTime".equals(durationType);
        }

    public int getDuration() {
        return duration;
    }

    public PlayDuration setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public PlayDuration setDurationType(String durationType) {
        this.durationType = durationType;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public PlayDuration setPosition(int position) {
        this.position = position;
        return this;
    }

    @Override
    public void characters(String uri, String localName, String value) {

        if ("durationType".equals(localName)) {
            durationType = value;
        } else if ("duration".equals(localName)) {
            duration = getInt(value);

        }
    }
}
