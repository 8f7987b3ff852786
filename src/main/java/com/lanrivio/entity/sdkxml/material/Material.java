/*
 * Top-level material record parsed from a Material element. Text children fill the id, name, type,
 * upload time, sequence and encryption fields, and StaticMaterial or DynamicMaterial children get
 * their own callback objects. getMaterType combines the material type with the child's subtype to
 * pick a MaterialType. getPath joins the folder path, supplied through setFolderPath, with the id.
 */
package com.lanrivio.entity.sdkxml.material;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

public class Material extends BaseHandler {
    public static final String XPATH = "/Material";

    /**
     * The id is kept as text even though its annotation declares an Integer value type.
     */
    @FieldPath(value = "/Material/id", valueType = FieldPath.Type.Integer)
    private String id;            //资源id号
    @FieldPath("/Material/materialName")
    private String materialName;  //资源名称
    @FieldPath("/Material/materialType")
    private String materialType;  //资源的类型
    private String folderPath;
    @FieldPath("/Material/uploadTime")
    private String uploadTime;      //时间
    private StaticMaterial staticMaterial;
    private DynamicMaterial dynamicMaterial;
    @FieldPath("/Material/seq")
    private long seq;
    /**
     * Has no FieldPath annotation; it is set only by characters or its setter.
     */
    private String materialEncrypt;

    @Override
    public String toString() {
        return "Material[id = " + id + ",materialName = " + materialName + ",folderPath = " + folderPath + ",materialEncrypt = " + materialEncrypt
                + ",materialType = " + materialType + ",uploadTime = " + uploadTime + ",seq = " + seq + "};";
    }

    @MethodPath(className = StaticMaterial.class,
            value = "/Material/StaticMaterial")
    public void setStaticMaterial(StaticMaterial staticMaterial) {
        this.staticMaterial = staticMaterial;
    }

    /**
     * Overload of the setter above, chosen by argument type; this one stores the dynamic material.
     */
    @MethodPath(className = DynamicMaterial.class,
            value = "/Material/DynamicMaterial")
    public void setStaticMaterial(DynamicMaterial dynamicMaterial) {
        this.dynamicMaterial = dynamicMaterial;
    }

    /**
     * Requires a parsed StaticMaterial; with none, the call throws NullPointerException.
     */
    public long getDuration() {
        return staticMaterial.getDuration();
    }

    /**
     * Absent children contribute null subtypes, and no other name is passed. For materialType
     * static and a StaticMaterial whose type is picture, the result is PICTURE.
     */
    public MaterialType getMaterType() {
        return MaterialType.getType(materialType,
                staticMaterial == null ? null : staticMaterial.getStaticMaterialType(),
                dynamicMaterial == null ? null : dynamicMaterial.getDynamicMaterialType(),
                null);
    }

    public DynamicMaterial getDynamicMaterial() {
        return dynamicMaterial;
    }

    public String getId() {
        return id;
    }

    public Material setId(String id) {
        this.id = id;
        return this;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialType() {
        return materialType;
    }

    public StaticMaterial getStaticMaterial() {
        return staticMaterial;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public Material setDynamicMaterial(DynamicMaterial dynamicMaterial) {
        this.dynamicMaterial = dynamicMaterial;
        return this;
    }

    public Material setMaterialName(String materialName) {
        this.materialName = materialName;
        return this;
    }

    public Material setMaterialType(String materialType) {
        this.materialType = materialType;
        return this;
    }

    public String getMaterialEncrypt() {
        return materialEncrypt;
    }

    public Material setMaterialEncrypt(String materialEncrypt) {
        this.materialEncrypt = materialEncrypt;
        return this;
    }

    /**
     * A new child object replaces any previous one on each matching start tag.
     */
    @Override
    public XmlHandlerCallback createElement(String qName) {
        if ("StaticMaterial".equals(qName)) {
            staticMaterial = new StaticMaterial();
            return staticMaterial;
        } else if ("DynamicMaterial".equals(qName)) {
            dynamicMaterial = new DynamicMaterial();
            return dynamicMaterial;
        }
        return super.createElement(qName);
    }

    @Override
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public String getFolderPath() {
        return folderPath;
    }

    /**
     * Joins with a slash, e.g. folder /data/m and id 12 give /data/m/12; an unset folder gives
     * null/12 through string concatenation.
     */
    public String getPath() {
        return folderPath + "/" + getId();
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * seq is converted with getLong; the other fields keep the raw text.
     */
    @Override
    public void characters(String xpath, String qName, String value) {
        if ("id".equals(qName)) {
            id = value;
        } else if ("materialName".equals(qName)) {
            materialName = value;
        } else if ("materialType".equals(qName)) {
            materialType = value;
        } else if ("uploadTime".equals(qName)) {
            uploadTime = value;
        } else if ("seq".equals(qName)) {
            seq = getLong(value);
        } else if ("materialEncrypt".equals(qName)) {
            materialEncrypt = value;
        }
    }
}
