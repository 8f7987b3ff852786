/*
 * A periodic audience report that puts the program id, the entry count and a creation timestamp
 * under "ConcernInfo", with event type "periodConcern".
 */
package com.qualarex.communication.isapi.upload;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * periodic report concern
 */

public class PeroidRTConcern extends UploadBaseData {
    private final transient String TAG = "PeroidRTConcern";
    private int enterPerson;
    private String programId;
    private String timestamp;

    public PeroidRTConcern() {
        // Milliseconds since the epoch at construction, stored as a string; it is set once per
        // report.
        timestamp = String.valueOf(new Date().getTime());
        setEventType("periodConcern");
    }

    public int getEnterPerson() {
        return enterPerson;
    }

    public void setEnterPerson(int enterPerson) {
        this.enterPerson = enterPerson;
    }


    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }


    @Override
    public JSONObject rootJSONObject() {
        JSONObject object = super.rootJSONObject();
        try {
            if (object == null) {
                object = new JSONObject();
            }
            JSONObject concernObj = new JSONObject();
            concernObj.put("programId", programId);
            concernObj.put("enterPerson", enterPerson);
            concernObj.put("timestamp", timestamp);
            object.put("ConcernInfo", concernObj);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
