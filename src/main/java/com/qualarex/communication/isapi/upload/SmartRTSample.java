/*
 * Builds the upload message for a smart sample task: program id, task status, optional error text,
 * a picture URL object and a timestamp. These go under SmartSample, on top of the UploadBaseData
 * header. The constructor sets the event type; callers fill the fields and then call
 * rootJSONObject.
 */
package com.qualarex.communication.isapi.upload;

import com.melrovo.log.Logger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartRTSample extends UploadBaseData{

    private static final Logger LOGGER = Logger.getLogger("SmartRTSample" , "HTTP");
    private String programId;
    private String taskStatus;
    private String errorMsg;
    private final String EVENT_TYPE  = "smartSample";
    private String timestamp = String.valueOf(new Date().getTime());

    /**
     * Starts as a new instance, so getPicUrl returns an object that callers can fill in place
     * before the message is built.
     */
    private PicUrlBean PicUrl = new PicUrlBean();

    public SmartRTSample() {
        setEventType(EVENT_TYPE);
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setErrorMsg(String msg) {
        this.errorMsg = msg;
    }

    public void setPicUrl(PicUrlBean pic){
        this.PicUrl  = pic;
    }
    public PicUrlBean getPicUrl(){
        return this.PicUrl;
    }

    @Override
    public JSONObject rootJSONObject() {

        JSONObject root = super.rootJSONObject();

        try {
            if(root == null){
                root = new JSONObject();
            }

            JSONObject object = new JSONObject();

            // A missing program id is sent as "--" rather than being left out.
            object.put("programId", programId == null ? "--" : programId);
            object.put("timestamp",timestamp);
            object.put("PicUrl",PicUrl.toJsonObject());
            object.put("taskStatus",taskStatus);
            // The error text is added only when it is set, so a message without one carries no
            // errorMsg key.
            if(errorMsg != null){
                object.put("errorMsg",errorMsg);
            }

            root.put("SmartSample",object);

            return root;

        } catch (JSONException e) {
            e.printStackTrace();
            LOGGER.e("Err Form Json");
        }

        return null;
    }
}
