/*
 * Builds the list of face-library definitions that XStream maps to and from XML. Each CreateFDLib
 * entry copies the five fields of a FaceLibConfig, and entries are collected through addConfig or
 * replaced all at once with setLibConfigs.
 */
package com.hikvision.cameralibrary.entity.face;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

public class CreateFDLibList {

    /**
     * The alias sits on the field, so XStream names the list element "CreateFDLibList" rather than
     * after the field. The list starts empty, but setLibConfigs can replace it with null.
     */
    @XStreamAlias("CreateFDLibList")
    private List<CreateFDLib> mLibConfigs = new ArrayList<>();

    public List<CreateFDLib> getLibConfigs() {
        return mLibConfigs;
    }

    public void setLibConfigs(List<CreateFDLib> libConfigs) {
        mLibConfigs = libConfigs;
    }

    /**
     * Recreates the list if setLibConfigs left it null, so adding never throws. Duplicates and
     * null entries are appended as given.
     */
    public void addConfig(CreateFDLib config) {
        if (mLibConfigs == null) {
            mLibConfigs = new ArrayList<>();
        }
        mLibConfigs.add(config);
    }


    @XStreamAlias("CreateFDLib")
    public static class CreateFDLib {

        /**
         * Stays 0 when the no-argument constructor is used or the config passed in is null.
         */
        @XStreamAlias("id")
        protected int id = 0;// 人脸库ID号

        @XStreamAlias("name")
        protected String name;

        @XStreamAlias("thresholdValue")
        protected int thresholdValue;// 比对阀值

        @XStreamAlias("customInfo")
        protected String customInfo;// 自定义信息

        @XStreamAlias("customFaceLibID")
        protected String customFaceLibID; // 自定义人脸库标示


        public CreateFDLib() {

        }


        /**
         * A null config leaves every field at its default: id 0, thresholdValue 0, and the three
         * strings null. Otherwise all five values are copied from the config, so later changes to
         * it do not reach this entry.
         */
        public CreateFDLib(FaceLibConfig libConfig) {
            if (libConfig != null) {
                id = libConfig.getId();
                customFaceLibID = libConfig.getCustomFaceLibID();
                customInfo = libConfig.getCustomInfo();
                name = libConfig.getName();
                thresholdValue = libConfig.getThresholdValue();
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getThresholdValue() {
            return thresholdValue;
        }

        public void setThresholdValue(int thresholdValue) {
            this.thresholdValue = thresholdValue;
        }

        public String getCustomInfo() {
            return customInfo;
        }

        public void setCustomInfo(String customInfo) {
            this.customInfo = customInfo;
        }

        public String getCustomFaceLibID() {
            return customFaceLibID;
        }

        public void setCustomFaceLibID(String customFaceLibID) {
            this.customFaceLibID = customFaceLibID;
        }

        @Override
        public String toString() {
            // Uses the same label and field layout as FaceLibConfig.toString, so an entry and its
            // source config print the same text for the same values.
            return "FaceLibConfig{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", thresholdValue=" + thresholdValue +
                    ", customInfo='" + customInfo + '\'' +
                    ", customFaceLibID='" + customFaceLibID + '\'' +
                    '}';
        }
    }
}
