/*
 * Base for data objects that carry a type code from the list below, a list of material ids and a
 * saveData flag. Subclasses pick the type through the constructor, for example CALL or
 * ONE_LINE_OF_CALL.
 */
package com.dalmedor.protocol.serversdk.bean;

import java.util.ArrayList;

public class ExternalData {
    /**
     * 0x00：保留
     * 0x01：动态图片
     * 0x02：停止动态图片
     * 0x03：呼叫
     * 0x04：单行信息
     * 0x05： 下一行信息
     * 0x06：天气
     * 0x07：	抓拍
     * 0x08：	停止抓拍
     */
    private int type;

    public static final int DYNAMIC_PIC = 1;
    public static final int STOP_DYNAMIC_PIC = 2;
    public static final int CALL = 3;
    public static final int ONE_LINE_OF_CALL = 4;
    public static final int NEXT_LINE_OF_CALL = 5;
    public static final int WEATHER = 6;

    public static final int CAPTURE_IPC = 0x7;
    public static final int STOP_CAPTURE_IPC = 0x8;
    //多资源
    public ArrayList<String> mMaterialId = new ArrayList<String>();
    private boolean saveData = false;

    public ArrayList getMaterialList() {
        return mMaterialId;
    }

    /**
     * Appends without checking for duplicates and returns this so calls can be chained.
     */
    public ExternalData addMaterialId(String materialId) {
        mMaterialId.add(materialId);
        return this;
    }

    public int getType() {
        return this.type;
    }

    public boolean isSaveData() {
        return saveData;
    }

    @Override
    public String toString() {
        return "ExternalData{" +
                "type=" + getType() +
                "-saveData" + isSaveData() +
                '}';
    }

    /**
     * There is no no-argument constructor, so every subclass must pass a type.
     */
    public ExternalData(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<String> getmMaterialId() {
        return mMaterialId;
    }

    public void setmMaterialId(ArrayList<String> mMaterialId) {
        this.mMaterialId = mMaterialId;
    }

    public void setSaveData(boolean saveData) {
        this.saveData = saveData;
    }

}
