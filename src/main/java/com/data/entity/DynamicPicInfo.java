/*
 * Reads a folder path from a fixed-size record and builds up to sixteen picture items from that
 * folder. create reads the path at byte 24 and, if it is not empty, stores it and calls
 * parsePlatPopImg. parsePlatPopImg resets the item array and count. It then passes each entry
 * whose name starts with "material_" to Parser and tags the result with a number taken from the
 * file name. Only the first validItemNumber slots of thridPartyFileData hold items.
 */
package com.data.entity;

import com.data.model.VersionInfo;
import com.data.util.ByteUtils;
import com.melrovo.log.Logger;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.ThridPartyFile;

import java.io.File;

public class DynamicPicInfo extends ExternalData implements VersionInfo {

    private static final Logger logger = Logger.getLogger("DynamicPicInfo", "EHOME");

    /**
     * The path field runs from byte 24 for 256 bytes, so getSize returns 24 + 256 = 280.
     */
    private static final int PIC_NAME_START = 24;
    private static final int PIC_NAME_SIZE = 256;
    private static final int VALID_NUM_START = 20;
    private static final int VALID_NUM_SIZE = 4;

    private static final int MAX_DYNAMIC_PIC_ITEM_NUM = 16;

    private int validItemNumber = 0;
    private String pathFolder = "";

    private ThridPartyFile[] thridPartyFileData;

    public DynamicPicInfo() {
        super(1);
    }

    public ThridPartyFile[] getThridPartyFileData() {
        return thridPartyFileData;
    }

    public static int getSize() {
        int length = PIC_NAME_START + PIC_NAME_SIZE;
        logger.i("DynamicPicInfo.size=" + length);
        return length;
    }

    /**
     * Returns null rather than an empty model when the path field reads as empty, so callers must
     * check the result.
     */
    public static DynamicPicInfo create(byte[] data) {
        DynamicPicInfo model = new DynamicPicInfo();
        String picNamePath = ByteUtils.readString(data, PIC_NAME_START, PIC_NAME_SIZE);

        if (picNamePath.isEmpty()) {
            logger.i("DynamicPicInfo create path is empty!");
            return null;
        }

        model.setPathFolder(picNamePath);
        model.parsePlatPopImg(picNamePath);
        return model;
    }

    public void parsePlatPopImg(String path) {

        // Resetting here makes a repeated call replace the earlier items instead of adding to
        // them. The array is built before the existence check, so a missing folder leaves sixteen
        // empty slots and a count of zero.
        validItemNumber = 0;
        thridPartyFileData = new ThridPartyFile[MAX_DYNAMIC_PIC_ITEM_NUM];

        File rootFolder = new File(path);
        if (!rootFolder.exists()) {
            logger.i("parseThridPartFile file not exists!");
            return;
        }
        // listFiles returns null when the path is not a directory or cannot be read, and Java does
        // not guarantee the order of the entries it returns.
        File[] files = rootFolder.listFiles();
        if (files == null) {
            logger.i("parseThridPartFile files is null");
            return;
        }

        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            logger.i("parseThridPartFile files " + i + ": " + fileName);
            // Matching entries after the sixteenth are skipped without error.
            if (fileName.startsWith("material_") && validItemNumber < MAX_DYNAMIC_PIC_ITEM_NUM) {
                ThridPartyFile thridPartyFile = Parser.parsePlatPopImgFile(path, fileName);
                // Items fill the first slots in listing order, as readers take the first
                // validItemNumber of them.
                thridPartyFileData[validItemNumber] = thridPartyFile;
                thridPartyFileData[validItemNumber++].setFileNo(getFileNum(fileName));
            }
        }
    }

    /**
     * Drops the last extension and then keeps the text between the first and second underscore, so
     * "material_7.xml" becomes "material_7" and then "7". A name with no dot yields "", and a name
     * with a dot but no underscore keeps its whole stem.
     */
    private String getFileNum(String fileName) {
        String result = "";
        int pointIndex = fileName.lastIndexOf('.');

        if (pointIndex > -1 && pointIndex < fileName.length()) {
            result = fileName.substring(0, pointIndex);
        }
        String[] splits = result.split("_");

        if (splits != null && splits.length > 1) {
            result = splits[1];
        }

        logger.i("getFileNum result = " + result);
        return result;
    }

    public int getValidItemNumber() {
        return validItemNumber;
    }

    public void setValidItemNumber(int validItemNumber) {
        this.validItemNumber = validItemNumber;
    }

    public String getPathFolder() {
        return pathFolder;
    }

    public void setPathFolder(String pathData) {
        this.pathFolder = pathData;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(DynamicPicInfo.class.getSimpleName()).append("{");
        sb.append("validItemNumber").append(":").append(validItemNumber).append(", ");
        sb.append("picName[").append("] ");
        sb.append("}");
        return sb.toString();
    }
}
