/*
 * Builds the upload message for a program concern event: counts of people entering and leaving, an
 * end flag, an optional person count list and a timestamp. Callers fill the fields through the
 * setters and then call rootJSONObject. That method takes the common header from UploadBaseData
 * and adds these values under a ConcernInfo key.
 */
package com.qualarex.communication.isapi.upload;

import com.melrovo.log.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartRTConcern extends UploadBaseData {

    private static final Logger LOGGER = Logger.getLogger("SmartRTConcern" , "HTTP");
    private String programId;
    private int enterPerson;
    private int leavePerson;
    private boolean isEnd;
    private final String EVENT_TYPE = "programConcern";
    /**
     * Defaults to the creation time in milliseconds since the epoch, as decimal text. setTimestamp
     * replaces it, and the overridden getTimestamp returns it.
     */
    private String timestamp = String.valueOf(new Date().getTime());
    private ArrayList<Integer> personNum;

    public SmartRTConcern() {
        setEventType(EVENT_TYPE);
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getEnterPerson() {
        return enterPerson;
    }

    public void setEnterPerson(int enterPerson) {
        this.enterPerson = enterPerson;
    }

    public int getLeavePerson() {
        return leavePerson;
    }

    public void setLeavePerson(int leavePerson) {
        this.leavePerson = leavePerson;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean end) {
        isEnd = end;
    }

    public void setTimestamp(String timestamp){
        this.timestamp = timestamp;
    }

    @Override
    public String getTimestamp(){
        return timestamp;
    }

    /**
     * Copies the array into a new list that replaces any earlier one. A null array only logs, so
     * the previous list, or null, stays in place.
     */
    public void setPersonNum(int[] nums){
        if(nums != null){
            personNum = new ArrayList<>();
            for (int i = 0; i <nums.length ; i++) {
                personNum.add(nums[i]);
            }
        }else{
            LOGGER.d("Err PersonNum");
        }
    }

    @Override
    public JSONObject rootJSONObject() {

        // The base header is null if it could not be built. A new empty object is then used, so
        // the concern section is still sent, but without header fields.
        JSONObject root = super.rootJSONObject();
        JSONObject obj ;

        try {
            if(root == null){
                root = new JSONObject();
            }

            obj = new JSONObject();
            obj.put("programId", programId);

            if(personNum != null){
                // The list is sent as its text form, not as a JSON array: the values 3 and 5
                // become the string "[3, 5]". With no list set, the key is left out.
                obj.put("personNum", personNum.toString());
            }

            obj.put("enterPerson", enterPerson);
            obj.put("leavePerson", leavePerson);
            obj.put("isEnd", isEnd);
            obj.put("timestamp", timestamp);

            root.put("ConcernInfo",obj);

            LOGGER.d("JsonStr: " + root.toString());

            return root;

        } catch (JSONException e) {
            e.printStackTrace();
            LOGGER.e("Err Form Json..");
        }

        // Reached only after a JSONException, so callers get null instead of a partial message.
        return null;
    }
}
