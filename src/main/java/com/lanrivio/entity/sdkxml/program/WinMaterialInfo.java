/*
 * Records which kind of material a window holds as four strings: a general material type and one
 * subtype each for static, dynamic and other material. The parser sets them from element text, and
 * getMaterialType turns the four into a MaterialType. setMaterialType with a MaterialType does the
 * reverse.
 */
package com.lanrivio.entity.sdkxml.program;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.FieldPath;
import com.lanrivio.entity.sdkxml.material.MaterialType;

public class WinMaterialInfo extends BaseHandler {

    public static final String XPATH = "WinMaterialInfo";

    @FieldPath(value = XPATH + "/dynamicType")
    private String dynamicType;


    @FieldPath(value = XPATH + "/materialType")
    private String materialType;

    @FieldPath(value = XPATH + "/otherType")
    private String otherType;

    @FieldPath(value = XPATH + "/staticMaterialType")
    private String staticMaterialType;

    public MaterialType getMaterialType() {
        // Passes all four strings to MaterialType.getType, which decides the result; fields never
        // set are passed as null.
        return MaterialType.getType(materialType, staticMaterialType, dynamicType, otherType);
    }

    public void setMaterialType(MaterialType type) {
        // A null type is ignored and leaves every field as it was.
        if (type == null) {
            return;
        }
        this.materialType = type.getType();

        // Only the subtype field matching the type's category is written; the other two keep their
        // earlier values.
        if (type.isStaticMaterial()) {
            this.staticMaterialType = type.getName();
        } else if (type.isDynamicMaterial()) {
            this.dynamicType = type.getName();
        } else {
            this.otherType = type.getName();
        }
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public WinMaterialInfo setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
        return this;
    }

    public WinMaterialInfo setMaterialType(String materialType) {
        this.materialType = materialType;
        return this;
    }

    public String getOtherType() {
        return otherType;
    }

    public WinMaterialInfo setOtherType(String otherType) {
        this.otherType = otherType;
        return this;
    }

    public String getStaticMaterialType() {
        return staticMaterialType;
    }

    public WinMaterialInfo setStaticMaterialType(String staticMaterialType) {
        this.staticMaterialType = staticMaterialType;
        return this;
    }

    @Override
    public void characters(String fullPath, String localName, String value) {
        if ("materialType".equals(localName)) {
            this.materialType = value;
        } else if ("staticMaterialType".equals(localName)) {
            this.staticMaterialType = value;
        } else if ("dynamicType".equals(localName)) {
            this.dynamicType = value;
        } else if ("otherType".equals(localName)) {
            this.otherType = value;
        }

    }
}
