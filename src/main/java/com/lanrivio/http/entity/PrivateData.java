/*
 * Acts as the root handler for a command's private XML data. createElement builds child handlers:
 * each Material gets a MaterialBean appended to the list, and InsertInfo and StorageInfo get their
 * own objects, whose handlers take over. characters fills the scalar fields from child text.
 * Fields keep their defaults when the element is absent, and path is only ever set through
 * setPath.
 */
package com.lanrivio.http.entity;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;

import java.util.ArrayList;

public class PrivateData extends BaseHandler {
    /**
     * getList returns this live list, so changes callers make show up here; setList replaces it,
     * and a null list makes toString and addList throw.
     */
    private ArrayList<MaterialBean> list = new ArrayList<>();
    private int CommandId;
    /**
     * A value of -1 here and in CmdSupplement means the element never appeared, since only
     * characters overwrites them.
     */
    private int ProgramId = -1;
    private int CmdSupplement = -1;
    private String path;
    private String effectiveTime = "";
    private EhomeInsertInfo insertInfo;
    private StorageInfo storageInfo;
    private String TaskId = "";
    private String UpdateDataSource = "";

    public void setList(ArrayList<MaterialBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Material strings are joined with no separator, and path, TaskId and UpdateDataSource are
        // not shown.
        StringBuilder childStr = new StringBuilder();
        for (int i = 0; i < list.size(); i ++) {
            childStr.append(list.get(i).toString());
        }
        return "PrivateData[" +
                "CommandId = " + CommandId + "," +
                "ProgramId = " + ProgramId + "," +
                "CmdSupplement = " + CmdSupplement + "," +
                "effectiveTime = " + effectiveTime + "," +
                "insertInfo = " + insertInfo + "," +
                "StorageInfo=" + storageInfo + "," +
                "list = {" + childStr.toString() + "};";
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCmdSupplement() {
        return CmdSupplement;
    }

    public int getCommandId() {
        return CommandId;
    }

    public void setCommandId(int commandId) {
        CommandId = commandId;
    }

    public int getProgramId() {
        return ProgramId;
    }

    public void setProgramId(int programId) {
        ProgramId = programId;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public EhomeInsertInfo getInsertInfo() {
        return insertInfo;
    }

    public void setInsertInfo(EhomeInsertInfo insertInfo) {
        this.insertInfo = insertInfo;
    }

    public StorageInfo getStorageInfo() {
        return storageInfo;
    }

    public void setStorageInfo(StorageInfo storageInfo) {
        this.storageInfo = storageInfo;
    }

    public ArrayList<MaterialBean> getList() {
        return list;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void addList(MaterialBean material) {
        list.add(material);
    }

    public String getUpdateDataSource() {
        return UpdateDataSource;
    }

    /**
     * Materials accumulate in document order. A repeated InsertInfo or StorageInfo replaces the
     * earlier object, so the last one wins, and other names fall back to BaseHandler.
     */
    @Override
    public XmlHandlerCallback createElement(String name) {
        if ("Material".equals(name)) {
            MaterialBean cHandler = new MaterialBean();
            addList(cHandler);
            return cHandler;
        }else if ("InsertInfo".equals(name)) {
            insertInfo = new EhomeInsertInfo();
            return insertInfo.getXmlHandler();
        }else if ("StorageInfo".equals(name)) {
            storageInfo = new StorageInfo();
            return storageInfo.getXmlHandler();
        }
        return super.createElement(name);
    }

    /**
     * The numeric fields are parsed with the inherited getInt, while TaskId and UpdateDataSource
     * stay as raw strings. Element names are matched case-sensitively, and unmatched ones are
     * ignored.
     */
    @Override
    public void characters(String uri, String name, String value) {
        if ("CommandId".equals(name)) {
            CommandId = getInt(value);
        }else if ("ProgramId".equals(name)) {
            ProgramId = getInt(value);
        }else if ("CmdSupplement".equals(name)) {
            CmdSupplement = getInt(value);
        }else if ("EffectiveTime".equals(name)) {
            effectiveTime = value;
        } else if ("TaskId".equals(name)) {
            TaskId = value;
        } else if ("UpdateDataSource".equals(name)) {
            UpdateDataSource = value;
        }
    }
}
