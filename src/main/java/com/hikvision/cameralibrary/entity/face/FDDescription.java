/*
 * Describes one face-library entry as XStream maps it from the "FDDescription" element: the
 * library name, the comparison-algorithm library version, the custom library ID and the custom
 * person ID. FaceRecognizeInfo holds one of these. Its presence marks a face as found in a
 * library, and its customHumanID serves as the face ID.
 */
package com.hikvision.cameralibrary.entity.face;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("FDDescription")
public class FDDescription {

    /**
     * The Java field is named faceLibName, but the alias binds it to the plain "name" element.
     */
    @XStreamAlias("name")
    private String faceLibName;

    @XStreamAlias("faceContrastAlgLibraryVersion")
    private String faceContrastAlgLibraryVersion; // 库版本

    @XStreamAlias("customFaceLibID")
    private String customFaceLibID;    // 人脸库ID

    @XStreamAlias("customHumanID")
    private String customHumanID; // 人员ID

    public String getFaceLibName() {
        return faceLibName;
    }

    public void setFaceLibName(String faceLibName) {
        this.faceLibName = faceLibName;
    }

    public String getFaceContrastAlgLibraryVersion() {
        return faceContrastAlgLibraryVersion;
    }

    public void setFaceContrastAlgLibraryVersion(String faceContrastAlgLibraryVersion) {
        this.faceContrastAlgLibraryVersion = faceContrastAlgLibraryVersion;
    }

    public String getCustomFaceLibID() {
        return customFaceLibID;
    }

    public void setCustomFaceLibID(String customFaceLibID) {
        this.customFaceLibID = customFaceLibID;
    }

    /**
     * FaceRecognizeInfo.getFaceId returns this value whenever a description is attached.
     */
    public String getCustomHumanID() {
        return customHumanID;
    }

    public void setCustomHumanID(String customHumanID) {
        this.customHumanID = customHumanID;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        return "FDDescription{" +
                "faceLibName='" + faceLibName + '\'' +
                ", faceContrastAlgLibraryVersion='" + faceContrastAlgLibraryVersion + '\'' +
                ", customFaceLibID='" + customFaceLibID + '\'' +
                ", customHumanID='" + customHumanID + '\'' +
                '}';
    }
}
