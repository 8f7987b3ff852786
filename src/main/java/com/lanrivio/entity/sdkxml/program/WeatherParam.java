/*
 * Describes a weather window: nine SubItemStyle slots, one per kind of displayed item, an optional
 * Material and a background picture id. createElement fills a slot as each named child element
 * starts, and characters reads the background picture id. As an ExternalDataListener it receives
 * WeatherData pushes and keeps only those for its own city.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.window.ExternalDataListener;

public class WeatherParam extends BaseHandler implements ExternalDataListener {
    public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/WeatherParam";

    @FieldPath(value = WeatherParam.XPATH + "/backPicId", valueType = FieldPath.Type.Integer)
    private String backPicId;

    /**
     * Slot order fixed by createElement: 0 icon, 1 date, 2 temperature, 3 weather content, 4 city,
     * 5 humidity, 6 air quality, 7 update time, 8 wind. A slot stays null if its element was
     * absent, and a repeated element replaces it.
     */
    private SubItemStyle[] mParames = new SubItemStyle[9];
    private Material mMaterial;
    private Windows mWindows;

    @FieldPath(value = "/sdcard/dmb/infoData", valueType = FieldPath.Type.String)
    private String folderPath;

    public WeatherParam(Windows windows) {
        this.mWindows = windows;
    }

    public SubItemStyle[] getParames() {
        return mParames;
    }

    private WeatherData mData;

    public String getCityId() {
        // The city id comes from the City sub-item in slot 4; if no City element was parsed the
        // slot is null and this throws NullPointerException.
        return mParames[4].getCityId();
    }

    public int getUpdateTime() {
        // The refresh interval is read from the UpdateTime sub-item in slot 7, with the same null
        // precondition as getCityId.
        return mParames[7].getUpdateInterval();
    }

    public WeatherData getWeatherData() {
        return mData;
    }

    public void setWeatherData(WeatherData data) {
        if (data == null) {
            return;
        }
        // Accepts the data only when its cityLocation equals this window's city id; data for
        // another city is dropped, and a null cityLocation throws NullPointerException.
        if (data.getCityLocation().equals(getCityId())) {
            mData = data;
        }
    }

    @Override
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getBackPicPath() {
        // Joins the folder and the picture id with a slash, so folder "/a" and id "12" give
        // "/a/12".
        return folderPath + "/" + this.backPicId;
    }

    @Override
    public void updateData(ExternalData externalData) {
        // Other kinds of external data are ignored.
        if (externalData instanceof WeatherData) {
            setWeatherData((WeatherData) externalData);
        }
    }

    @Override
    public XmlHandlerCallback createElement(String localName) {
        // Each recognised child element gets a new SubItemStyle bound to the same Windows, so its
        // Position can read that window's page size and settings.
        if ("WeatherIcon".equals(localName)) {
            mParames[0] = new SubItemStyle(mWindows);
            return mParames[0];
        } else if ("Date".equals(localName)) {
            mParames[1] = new SubItemStyle(mWindows);
            return mParames[1];
        } else if ("Temperature".equals(localName)) {
            mParames[2] = new SubItemStyle(mWindows);
            return mParames[2];
        } else if ("WeatherContent".equals(localName)) {
            mParames[3] = new SubItemStyle(mWindows);
            return mParames[3];
        } else if ("City".equals(localName)) {
            mParames[4] = new SubItemStyle(mWindows);
            return mParames[4];
        } else if ("Humidity".equals(localName)) {
            mParames[5] = new SubItemStyle(mWindows);
            return mParames[5];
        } else if ("AirQuality".equals(localName)) {
            mParames[6] = new SubItemStyle(mWindows);
            return mParames[6];
        } else if ("UpdateTime".equals(localName)) {
            mParames[7] = new SubItemStyle(mWindows);
            return mParames[7];
        } else if ("Wind".equals(localName)) {
            mParames[8] = new SubItemStyle(mWindows);
            return mParames[8];
        } else if ("Material".equals(localName)) {
            mMaterial = new Material();
            return mMaterial;
        } else {
            return super.createElement(localName);
        }
    }

    public Material getMaterial() {
        return mMaterial;
    }

    public WeatherParam setMaterial(Material material) {
        this.mMaterial = material;
        return this;
    }

    @Override
    public void characters(String fullPath, String localName, String value) {
        if ("backPicId".equals(localName)) {
            this.backPicId = value;
        }
    }


}
