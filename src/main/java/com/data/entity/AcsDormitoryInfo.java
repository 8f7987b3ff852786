/*
 * Decodes one fixed-layout binary record into an entity holding a department name, a person name,
 * time text, direction, authority level, index and a trailing text field. The static factory
 * create reads each field at a fixed byte offset through ByteUtils, with strings as
 * zero-terminated UTF-8 and integers as 4-byte little-endian, and stores them through the setters.
 * The fields run back to back from byte 20 onward, so a record spans the 244 bytes that getSize
 * reports.
 */
package com.data.entity;

import com.data.model.VersionInfo;
import com.data.util.ByteUtils;

public class AcsDormitoryInfo implements VersionInfo{
    
    /**
     * The first 20 bytes of the record come before this field and are not decoded; the department
     * name fills bytes 20 to 83.
     */
    private static final int DEPARTMENT_NAME_START = 20;
    private static final int DEPARTMENT_NAME_SIZE = 64;

    private static final int PEOPLE_NAME_START = 84;
    private static final int PEOPLE_NAME_SIZE = 32;
    
    private static final int TIME_START = 116;
    private static final int TIME_SIZE = 20;
    
    private static final int DIRECTION_START = 136;
    private static final int DIRECTION_SIZE = 4;
    
    private static final int AUTH_LEVEL_START = 140;
    private static final int AUTH_LEVEL_SIZE = 4;
    
    private static final int INDEX_START = 144;
    private static final int INDEX_SIZE = 4;
    
    private static final int RES_START = 148;
    private static final int RES_SIZE = 96;
    
    private int index;
    private int direction;
    private int authLevel;
    
    private String peopleName;
    private String departmentName;
    private String time;
    private String res;
    
    private static final int MAX_DEPARTMENT_NAME_LEN = 64;
    private static final int MAX_PEOPLE_NAME_LEN = 32;
    private static final int MAX_TIME_STRING_LEN = 20;
    
    public String getDepartmentName() {
        return departmentName;
    }
    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
    public String getPeopleName() {
        return peopleName;
    }
    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public int getDirection() {
        return direction;
    }
    public void setDirection(int direction) {
        this.direction = direction;
    }
    public int getAuthLevel() {
        return authLevel;
    }
    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public String getRes() {
        return res;
    }
    public void setRes(String res) {
        this.res = res;
    }
    
    /**
     * The buffer must hold at least 244 bytes; otherwise System.arraycopy inside ByteUtils throws
     * IndexOutOfBoundsException at the first field that runs past the end. Each string stops at
     * its first zero byte, so an all-zero field becomes an empty string.
     */
    public static AcsDormitoryInfo create(byte[] bytes) {
        AcsDormitoryInfo info = new AcsDormitoryInfo();
        
        info.setDepartmentName(ByteUtils.readString(bytes, DEPARTMENT_NAME_START, DEPARTMENT_NAME_SIZE));
        info.setPeopleName(ByteUtils.readString(bytes, PEOPLE_NAME_START, PEOPLE_NAME_SIZE));
        info.setTime(ByteUtils.readString(bytes, TIME_START, TIME_SIZE));
        info.setDirection(ByteUtils.readIntLittleEndian(bytes, DIRECTION_START, DIRECTION_SIZE));
        
        info.setAuthLevel(ByteUtils.readIntLittleEndian(bytes, AUTH_LEVEL_START, AUTH_LEVEL_SIZE));
        info.setIndex(ByteUtils.readIntLittleEndian(bytes, INDEX_START, INDEX_SIZE));
        info.setRes(ByteUtils.readString(bytes, RES_START, RES_SIZE));
        
        return info;
    }

    /**
     * Adds the 20 undecoded leading bytes to the field sizes: 64 + 32 + 20 + 4 + 4 + 4 + 96 + 20 =
     * 244, which matches RES_START + RES_SIZE.
     */
    public static int getSize() {
        return DEPARTMENT_NAME_SIZE + PEOPLE_NAME_SIZE + TIME_SIZE 
                + DIRECTION_SIZE + AUTH_LEVEL_SIZE + INDEX_SIZE + RES_SIZE + 20;
    }
}
