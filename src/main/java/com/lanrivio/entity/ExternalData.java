/*
 * Message that carries a type code from the constants below and a list of material ids, handed to
 * ProgramController.sendExternalData and from there to the page player. The type is fixed at
 * construction, and ids are appended with addMaterialId.
 */
package com.lanrivio.entity;

import java.util.ArrayList;

public class ExternalData {
    public static final int DYNAMIC_PIC = 1;
    public static final int STOP_DYNAMIC_PIC = 2;
    public static final int CALL = 3;
    public static final int ONE_LINE_OF_CALL = 4;
    public static final int NEXT_LINE_OF_CALL=5;
    public static final int WEATHER = 6;
    public static final int CAPTURE_IPC = 7;
    public static final int STOP_CAPTURE_IPC = 8;
    private ArrayList<String> mMaterialId = new ArrayList<>();
    private boolean saveData = false;

    /**
     * Returns the live internal list as a raw type, so any change the caller makes shows up here.
     */
    public ArrayList getMaterialList() {
        return mMaterialId;
    }

    public ExternalData addMaterialId(String materialId) {
        mMaterialId.add(materialId);
        return this;
    }

    public int getType() {
        return type;
    }

    private int type;

    public boolean isSaveData() {
        return saveData;
    }

    public ExternalData(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ExternalData{" +
                "type=" + getType() + "-saveData" + isSaveData() +
                '}';
    }
}
