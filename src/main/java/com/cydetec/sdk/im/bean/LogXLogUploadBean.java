/*
 * Holds an upload record whose data field is JSON text; each getter parses that text again on
 * every call to read one time key.
 */
package com.cydetec.sdk.im.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LogXLogUploadBean {
    public String ucid;
    public String udid;
    public String data;

    public LogXLogUploadBean() {

    }

    /**
     * Returns null when data is null, is not valid JSON, or lacks start_time, because getString
     * throws JSONException for a missing key. The exception is printed, not rethrown.
     */
    public String getStartTimeStamp() {
        if (data == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.getString("start_time");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same null rules as getStartTimeStamp, applied to the end_time key.
     */
    public String getEndTimeStamp() {
        if (data == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.getString("end_time");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
