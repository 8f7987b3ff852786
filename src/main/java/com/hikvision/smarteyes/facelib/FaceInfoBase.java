/*
 * Holds one face record: a numeric id, the picture bytes and path, and model bytes with their
 * type. It also maps Java type names to SQLite column types. The seq accessors read and write the
 * same id field as getId and setId. The three ContentValues conversion methods return null in this
 * class.
 */
package com.hikvision.smarteyes.facelib;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.hikvision.smarteyes.utils.PicUtils;

public class FaceInfoBase {
    /**
     * -1 marks a record that has not yet been given an id.
     */
    private int id = -1;
    private byte[] picData;
    private String picPath;
    private byte[] modelData;
    /*模型类型*/
    private int modelType;

    /**
     * 根据数据类型返回对应数据库中的数据类型（SQLITE）
     *
     * @param type 数据类型
     * @return 数据库中的支持的类型
     */
    public String getFieldDBdesc(String type) {

        // Matching is on type names: "int" must match exactly, while "java.lang.String" ends with
        // "String" and gives TEXT. "[B" is the JVM name for byte[] and gives BLOB. Any other name,
        // such as "long", gives null, and a null type throws NullPointerException.
        if (type.equals("int"))
            return "INTEGER";
        else if (type.equals("float"))
            return "FLOAT";
        else if (type.endsWith("String"))
            return "TEXT";
        else if (type.endsWith("[B"))
            return "BLOB";
        else
            return null;
    }

    public Bitmap getPicBitmap() {
        // Decoding is left to PicUtils, so a null or unreadable picData gives whatever result it
        // returns.
        return PicUtils.getBmpByBytes(picData);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte[] getPicData() {
        return picData;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public byte[] getModelData() {
        return modelData;
    }

    public void setModelData(byte[] modelData) {
        this.modelData = modelData;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /**
     * Shares the id field, so setSeq(5) makes getId() return 5.
     */
    public void setSeq(int id) {
        this.id = id;
    }

    public int getSeq() {
        return id;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public String toString() {
        return "FaceInfoBase{" +
                "picData len =" + (picData == null ? "null" : picData.length) +
                "picPath =" + picPath +
                ", modelData len =" + (modelData == null ? "null" : modelData.length) +
                ", modelType=" + modelType +
                ", id=" + id +
                '}';
    }

    /**
     * 设置参数
     *
     * @return 用于存储的ContentValues
     */
    public ContentValues readValue2Cv() {
        // Yields null here, so callers get no ContentValues from this class.
        return null;
    }

    public FaceInfoBase createNewObjFromCv(ContentValues contentValues) {
        return null;
    }

    /**
     * 获取参数
     *
     * @return 从ContentValues取出的信息
     */
    public FaceInfoBase readCv2Value(ContentValues contentValues) {
        // Yields null here instead of a filled FaceInfoBase.
        return null;
    }
}
