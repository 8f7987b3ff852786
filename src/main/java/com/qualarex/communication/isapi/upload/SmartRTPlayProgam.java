/*
 * Builds the upload message that lists programs which have started playing. Each PlayInfoBean
 * turns itself into a {"PlayInfo": {...}} object. rootJSONObject gathers these into a JSON array
 * under PlayProgram, on top of the header from UploadBaseData. The list starts empty, so without
 * setPlayInfoList an empty array is sent.
 */
package com.qualarex.communication.isapi.upload;

import com.melrovo.log.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartRTPlayProgam extends UploadBaseData{


    private static final String EVENT_TYPE = "playProgram";
    private List<PlayInfoBean> playInfoList ;

    private static final Logger LOGGER = Logger.getLogger("SmartRTPlayProgam" , "HTTP");

    public SmartRTPlayProgam() {
        playInfoList = new ArrayList<>();
        setEventType(EVENT_TYPE);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in the next rootJSONObject call.
     */
    public void setPlayInfoList(List<PlayInfoBean> playInfoList) {
        this.playInfoList = playInfoList;
    }

    @Override
    public JSONObject rootJSONObject() {

        JSONObject root  = super.rootJSONObject();
        JSONObject tmp ;
        try {
            if(root == null){
                root = new JSONObject();
            }

            JSONArray array = new JSONArray();

            // Entries whose getJson returned null after a JSONException are dropped, so the array
            // can be shorter than the list.
            for (PlayInfoBean info: playInfoList) {
                tmp = info.getJson();
                if(tmp != null){
                    array.put(tmp);
                }
            }
            root.put("PlayProgram",array);
            LOGGER.d("JsonString: "+root.toString());
            return root;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One played program. Its timestamp defaults to the creation time in milliseconds, as decimal
     * text.
     */
    public static class PlayInfoBean {

        private String programId;
        private String startTime;
        private String timestamp = String.valueOf(new Date().getTime());


        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTimestamp(String time){
            this.timestamp = time;
        }

        public JSONObject getJson() {
            JSONObject root = new JSONObject();
            JSONObject obj ;
            try {
                obj = new JSONObject();
                // A missing start time is filled with the current UTC time in ISO 8601 form and
                // kept in the field, so later calls reuse the same value.
                if(startTime == null){
                    startTime = getISO8601Timestamp(new Date());
                }
                obj.put("programId",programId);
                obj.put("startTime", startTime);
                obj.put("timestamp", timestamp);
                root.put("PlayInfo",obj);
                return root;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
