/*
 * Base for external messages, holding an int type picked from the constants below at construction,
 * a saveData flag and a list of material ids. Only the constructor sets type, and nothing here
 * assigns saveData, so isSaveData returns false for every instance.
 */
package com.qualarex.communication.cmddata;

import java.util.ArrayList;

public class ExternalData {
    public static final int DYNAMIC_PIC = 1;    //动态图片消息类型
    public static final int STOP_DYNAMIC_PIC = 2;//停止动态图片
    public static final int CAPTURE_IPC = 7;        //实时截图,
    public static final int STOP_CAPTURE_IPC = 8;        //停止截图
    public static final int CALL = 3;           // 呼叫消息
    public static final int ONE_LINE_OF_CALL = 4;          // 单行呼叫消息
    public static final int NEXT_LINE_OF_CALL = 5;           // 交替呼叫
    public static final int WEATHER = 6;        // 天气推送

    private int type;        //队列类型
    private boolean saveData = false;
    private ArrayList<String> mMaterialId = new ArrayList <String>();

    public ExternalData(int type) {
        this.type = type;
    }

    public ArrayList getMaterialList() {
        return mMaterialId;
    }

    /**
     * Returns this so ids can be chained. Duplicates and nulls are appended as given, and
     * getMaterialList hands back the same live list.
     */
    public ExternalData addMaterialId(String materialId) {
        mMaterialId.add(materialId);
        return this;
    }

    public int getType() {
        return type;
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
}
