/*
 * Holds a dynamic-picture window's background reference. characters stores the backPicId and
 * materialNo text, and getMaterial returns the Material parsed from a child element or, failing
 * that, one loaded once through Parser from folderPath and backPicId.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;

/** 动态切换区域 */
public class DynamicPicParam extends BaseHandler {

    public static final String XPATH = "/Program/PageList/Page/WindowsList/Windows/DynamicPic";// 动态图片;

    @FieldPath(value = "/sdcard/dmb/infoData", valueType = FieldPath.Type.String)
    private String folderPath;
    
    private com.lanrivio.entity.sdkxml.material.Material mMaterial;
    private String materialNo;
    @FieldPath(value = DynamicPicParam.XPATH + "/backPicId", valueType = FieldPath.Type.Integer)
    private String backPicId;
    
    
    public com.lanrivio.entity.sdkxml.material.Material getMaterial() {
        if (mMaterial==null) {
            // Once set, whether parsed or loaded, the Material is kept and Parser is not called
            // again.
            mMaterial=Parser.parseMaterial(folderPath, backPicId);
        }
        return mMaterial;
    }

    public int getPlayTime() {
        return 0;
    }

    @Override
    public void setFolderPath(String folder) {
        folderPath = folder;
    }

    /**
     * Built from the same folderPath and backPicId that getMaterial passes to Parser.
     */
    public String getBackPicPath() {
        return folderPath+"/"+backPicId;
    }

    @Override
    protected XmlHandlerCallback createElement(String qName) {
        if ("Material".equals(qName)) {
            mMaterial = new Material();
            return mMaterial;
        }
        return super.createElement(qName);
    }

    @Override
    public void characters(String path, String tag, String value) {
        if ("backPicId".equals(tag)) {
            backPicId = value;
        } else if ("materialNo".equals(tag)) {
            materialNo = value;
        }
    }

}
