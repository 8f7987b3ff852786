/*
 * Pairs a window ID with that window's material entries; the list stays null until setMaterialList
 * is called, and the getter returns the stored list itself.
 */
package com.lanrivio.http.entity;

import java.util.ArrayList;

public class UpdateWindowData {

    private int winId;
    private ArrayList<UpdateMaterialData> materialList;


    public int getWinId() {
        return winId;
    }

    public void setWinId(int winId) {
        this.winId = winId;
    }

    public ArrayList<UpdateMaterialData> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(ArrayList<UpdateMaterialData> materialList) {
        this.materialList = materialList;
    }
}
