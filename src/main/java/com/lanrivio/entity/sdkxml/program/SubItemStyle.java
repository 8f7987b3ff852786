/*
 * Holds the style of one sub-item of a weather window: enabled flag, font and background colours,
 * font size, position, and the city and timing values some sub-items carry. It is created with the
 * owning Windows, whose page size sizes a new Position. setPos then sets that Position's
 * coordinate mode and self-defined flag from the Windows' parent Page. characters fills the
 * remaining fields from element text during parsing.
 */
package com.lanrivio.entity.sdkxml.program;

import com.data.util.ColorUtil2;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

public class SubItemStyle extends BaseHandler {

    private static final Logger LOGGER = Logger.getLogger("SubItemStyle",
            "PARSER");

    @FieldPath(value = "enabled", valueType = FieldPath.Type.Boolean)
    private boolean enabled;
    @FieldPath(value = "BackColor/RGB", valueType = FieldPath.Type.Integer)
    private int backColor;
    @FieldPath(value = "FontColor/RGB", valueType = FieldPath.Type.Integer)
    private int fontColor;
    @FieldPath(value = "fontSize", valueType = FieldPath.Type.Integer)
    private int fontSize;
    /**
     * Set either by createElement when a Position element starts or through setPosition; both
     * paths pass it through setPos first.
     */
    private Position position;
    private int type;
    private String cityId;
    private String cityName;
    private int refreshTime;
    private int updateInterval;
    private Windows mWindows;

    public SubItemStyle(Windows windows) {
        this.mWindows = windows;
    }

    @Override
    public XmlHandlerCallback createElement(String localName) {
        if ("Position".equals(localName)) {
            // Sizes the new position from the owning window's page width and height before setPos
            // adjusts its mode.
            position = new Position(mWindows.getPageWidth(), mWindows.getPageHeight());
            return setPos(position);
        } else {
            return super.createElement(localName);
        }
    }

    @MethodPath(className = Position.class, value = "Position")
    public void setPosition(Position position) {
        this.position = setPos(position);
    }

    @Override
    public void characters(String fullPath, String localName, String value) {
        if ("enabled".equals(localName)) {
            enabled = getBoolean(value);
        } else if ("fontSize".equals(localName)) {
            fontSize = getInt(value);
        } else if ("type".equals(localName)) {
            // Takes the sixth character of the text as a digit, so a value whose character at
            // index 5 is '3' gives 3. A value shorter than six characters throws
            // StringIndexOutOfBoundsException.
            this.type = value.charAt(5) - '0';
        } else if (fullPath.endsWith("/FontColor/RGB")) {
            // The parsed integer is passed through toOpaqueColor before being stored, the same as
            // the background colour below.
            fontColor = ColorUtil2.toOpaqueColor(getInt(value));
        } else if (fullPath.endsWith("/BackColor/RGB")) {
            backColor = ColorUtil2.toOpaqueColor(getInt(value));
        } else if ("cityId".equals(localName)) {
            this.cityId = value;
        } else if ("cityName".equals(localName)) {
            this.cityName = value;
        } else if ("refreshTime".equals(localName)) {
            this.refreshTime = getInt(value);
        } else if ("updateInterval".equals(localName)) {
            this.updateInterval = getInt(value);
        }
    }

    public int getBackColor() {
        return backColor;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Position getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    /**
     * Reads the coordinate type and resolution name from the parent Page of the owning window and
     * stamps them onto the given position, which it also returns.
     */
    private Position setPos(Position pos) {
        String coordinateType = "";
        String resolutionName = "";

        Page page = mWindows.getParent();
        // Without a parent page both strings stay empty, not null, so the position still gets
        // standard mode and a self-defined flag of false.
        if (page != null) {
            coordinateType = page.getCoordinateType();
            resolutionName = page.getResolutionName();
        } else {
            LOGGER.e("mParent is null");
        }

        LOGGER.e("coordinateType=" + coordinateType + ", resolutionName=" + resolutionName);

        // If the page supplies a null for either value, the position is returned with whatever
        // mode and flag it already had.
        if (coordinateType == null || resolutionName == null) {
            return pos;
        }

        if (coordinateType.equals("resolutionCoordinate")) {
            pos.setPositionMode(Position.POS_MODE_RESOLUTION);
        } else {
            pos.setPositionMode(Position.POS_MODE_STANDARD);
        }

        if (resolutionName.equals("selfDefine")) {
            pos.setSelfDefine(true);
        } else {
            pos.setSelfDefine(false);
        }
        return pos;
    }
}
