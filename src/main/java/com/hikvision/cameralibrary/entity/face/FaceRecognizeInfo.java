/*
 * Collects the outcome of recognizing one face. It holds an optional library description, a
 * FaceInfo, several attribute values, a similarity score and the raw snapshot bytes. It carries no
 * XStream annotations and is filled through setters. Whether the face matched a library entry is
 * read from whether a description is attached.
 */
package com.hikvision.cameralibrary.entity.face;

public class FaceRecognizeInfo {

    private FDDescription mDescription;

    private FaceInfo mFaceInfo;

    private int byFaceScore;

    private int bySex;

    private byte byGlasses;

    private byte byAge;

    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * the getter and setter.
     */
    public float fSimilarity;// 相似度

    /**
     * The setter stores the array reference as given, so later changes to the caller's array show
     * through here.
     */
    private byte[] snapPicData;

    public byte[] getSnapPicData() {
        return snapPicData;
    }

    public void setSnapPicData(byte[] snapPicData) {
        this.snapPicData = snapPicData;
    }

    public int getByFaceScore() {
        return byFaceScore;
    }

    public void setByFaceScore(int byFaceScore) {
        this.byFaceScore = byFaceScore;
    }

    public int getBySex() {
        return bySex;
    }

    public void setBySex(int bySex) {
        this.bySex = bySex;
    }

    public byte getByGlasses() {
        return byGlasses;
    }

    public void setByGlasses(byte byGlasses) {
        this.byGlasses = byGlasses;
    }

    public byte getByAge() {
        return byAge;
    }

    public void setByAge(byte byAge) {
        this.byAge = byAge;
    }

    public float getfSimilarity() {
        return fSimilarity;
    }

    public void setfSimilarity(float fSimilarity) {
        this.fSimilarity = fSimilarity;
    }

    public FDDescription getDescription() {
        return mDescription;
    }

    public void setDescription(FDDescription description) {
        mDescription = description;
    }

    /**
     * Returns null when no description is attached. It can also return null when a description
     * exists but its customHumanID is unset.
     */
    public String getFaceId() {
        if (mDescription != null) {
            return mDescription.getCustomHumanID();
        }
        return null;
    }

    /**
     * True exactly when a description is attached, so setting a null description turns this result
     * into a not-in-library face.
     */
    public boolean faceInLib() {
        return mDescription != null;
    }

    public FaceInfo getFaceInfo() {
        return mFaceInfo;
    }

    public void setFaceInfo(FaceInfo faceInfo) {
        mFaceInfo = faceInfo;
    }

    @Override
    public String toString() {
        // Leaves out snapPicData, so logging never dumps the image bytes.
        return "FaceRecognizeInfo{" +
                "mDescription=" + mDescription +
                ", mFaceInfo=" + mFaceInfo +
                ", byFaceScore=" + byFaceScore +
                ", bySex=" + bySex +
                ", byGlasses=" + byGlasses +
                ", byAge=" + byAge +
                ", fSimilarity=" + fSimilarity +
                '}';
    }
}
