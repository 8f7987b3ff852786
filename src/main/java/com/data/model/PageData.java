/*
 * Plain data holder for one page, forming a tree. PageData holds the page-wide values and an array
 * of WinData. Each WinData holds one window's geometry and state plus an array of MaterialSet, and
 * each MaterialSet can point to one holder per material kind from MaterialData. All fields are
 * public and mutable with no checks, and the toString methods flatten the whole tree through
 * Arrays.toString.
 */
package com.data.model;

import com.data.page.MaterialData;

/**
 * One page of an insert: its size, background, duration and windows, each window with the
 * material it plays.
 */
public class PageData {
    public int backDuration;
    public int pageWidth;
    public int pageHeight;
    public int pageBgColor;
    public int pageWinNum;
    /**
     * A new page starts with one empty window, so this array is not null on a fresh object;
     * pageWinNum is a separate field and nothing here ties it to the array length.
     */
    public WinData[] winDataArray = {new WinData()};

    public static class WinData {
        public int winType;
        public int posX;
        public int posY;
        public int winWidth;
        public int winHeight;
        public int winEffect;
        public int winMode;
        public int winState;
        public int materialType;
        /**
         * Likewise starts with one empty set, whose material fields stay null until filled.
         */
        public MaterialSet[] materialSets = {new MaterialSet()};

        @Override
        public String toString() {
            return "WinData{winType=" + winType + ", pos=" + posX + "," + posY + ", size=" + winWidth
                    + "x" + winHeight + ", winEffect=" + winEffect + ", winMode=" + winMode
                    + ", winState=" + winState + ", materialType=" + materialType
                    + ", materialSets=" + java.util.Arrays.toString(materialSets) + "}";
        }
    }

    public static class MaterialSet {
        public MaterialData.PictureData pictureData;
        public MaterialData.AudioData audioData;
        public MaterialData.VideoData videoData;
        public MaterialData.DocumentData documentData;
        public MaterialData.PdfData pdfData;
        public MaterialData.StaticWebData staticWebData;

        @Override
        public String toString() {
            // Null materials print as nothing, so a set that holds only a picture shows as
            // MaterialSet{PictureData{...}}.
            return "MaterialSet{" + (pictureData != null ? pictureData : "")
                    + (audioData != null ? audioData : "") + (videoData != null ? videoData : "")
                    + (documentData != null ? documentData : "") + (pdfData != null ? pdfData : "")
                    + (staticWebData != null ? staticWebData : "") + "}";
        }
    }

    @Override
    public String toString() {
        return "PageData{backDuration=" + backDuration + ", size=" + pageWidth + "x" + pageHeight
                + ", pageBgColor=" + pageBgColor + ", pageWinNum=" + pageWinNum + ", winDataArray="
                + java.util.Arrays.toString(winDataArray) + "}";
    }
}
