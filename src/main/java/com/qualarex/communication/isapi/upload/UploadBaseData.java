/*
 * Common base for the upload messages. It holds the header fields and builds the JSON header,
 * which subclasses extend in their own rootJSONObject. The header carries the date, a new message
 * id, the device serial number from SDKApi and the event type each subclass sets in its
 * constructor. getISO8601Timestamp is shared for UTC time text.
 */
package com.qualarex.communication.isapi.upload;

import com.qualarex.devicesdk.SDKApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBaseData {

    /**
     * These fields are marked transient, so Java serialization skips them.
     */
    private transient String dateTime;
    private transient String eventDescription;
    private transient String eventType;
    private transient String messageID;
    private transient String serialNumber;



    public static final String TASK_FAILED = "fail";
    public static final String TASK_SUCESS = "success";

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String mID){this.messageID = mID;}


    public JSONObject rootJSONObject(){

        JSONObject object = new JSONObject();

        try {
            // The date is fixed on the first call and reused by later calls unless setDateTime
            // replaces it.
            dateTime = dateTime == null ? getISO8601Timestamp(new Date()) : dateTime;
            // The serial number is read from SDKApi on each call. The messageID written below is a
            // new random UUID with its hyphens removed (32 hex characters), so each call gives a
            // different id whatever the messageID field holds.
            serialNumber = SDKApi.getApi().getSerialNumber();

            //time
            object.put("dateTime",dateTime);
            //messageId
            object.put("messageID", UUID.randomUUID().toString().replace("-","") );
            object.put("serialNumber",serialNumber);
            object.put("eventType",eventType);

            return object;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only on a JSONException. Subclasses then fall back to an empty object.
        return null;
    }

    /**
     * Returns the instant in UTC as year-month-day, a literal T,
     * hours:minutes:seconds.milliseconds and a literal Z. A new formatter is created on each call,
     * so no formatter instance is shared between calls.
     */
    public static String getISO8601Timestamp(Date date){
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(tz);
        return df.format(date);
    }


    /**
     * Returns null by default. SmartRTConcern overrides it with its own timestamp.
     */
    public String getTimestamp(){
        return null;
    }

}
