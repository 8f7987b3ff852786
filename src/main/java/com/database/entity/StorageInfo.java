/*
 * Holds five values as a mutable record: a numeric id, a storage type code, a folder name, an
 * update type code and that type's display name. It offers an empty constructor, a full
 * constructor, a getter and setter per field, and a text form for logging. Nothing is checked or
 * derived, so each setter stores its argument exactly as given.
 */
package com.database.entity;

/**
 * Which storage medium and folder an update type was last written to; the id is the update type.
 */
public class StorageInfo {
    /**
     * The class never ties id to updateType, so keeping the two equal is up to callers.
     */
    private long id;
    private int storageType;
    private String folderName;
    private int updateType;
    private String updateTypeName;

    /**
     * Leaves the int fields at 0 and both strings null, for callers that fill the object through
     * setters afterwards.
     */
    public StorageInfo() {
    }

    public StorageInfo(long id, int storageType, String folderName, int updateType,
            String updateTypeName) {
        this.id = id;
        this.storageType = storageType;
        this.folderName = folderName;
        this.updateType = updateType;
        this.updateTypeName = updateTypeName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateTypeName() {
        return updateTypeName;
    }

    public void setUpdateTypeName(String updateTypeName) {
        this.updateTypeName = updateTypeName;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order; a null string prints as 'null' between the
        // quotes.
        return "StorageInfo{id=" + id + ", storageType=" + storageType + ", folderName='" + folderName
                + "', updateType=" + updateType + ", updateTypeName='" + updateTypeName + "'}";
    }
}
