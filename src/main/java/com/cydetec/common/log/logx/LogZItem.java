/*
 * Holds a record's type, status, content and creation time, and converts it to and from the
 * one-JSON-object-per-line format that NativeWriter appends and LogReader parses back.
 */
package com.cydetec.common.log.logx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One LogZ record.
 */
public class LogZItem {
    private int type;
    private int status;
    private String content;
    private long timestamp;

    public LogZItem() {
        // The time is set when the item is built, not when it is written, so queued records keep
        // the time of the call.
        timestamp = System.currentTimeMillis();
    }

    public LogZItem(int type, int status, String content) {
        this();
        this.type = type;
        this.status = status;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("status", status);
            json.put("content", content);
            json.put("timestamp", timestamp);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static LogZItem fromJson(String line) {
        try {
            JSONObject json = new JSONObject(line);
            // Missing keys read as 0, and missing content reads as an empty string rather than
            // null.
            LogZItem item = new LogZItem(json.optInt("type"), json.optInt("status"), json.optString("content"));
            item.setTimestamp(json.optLong("timestamp"));
            return item;
        } catch (JSONException e) {
            // Null marks an unparseable line, which LogReader treats as outside every range.
            return null;
        }
    }
}
