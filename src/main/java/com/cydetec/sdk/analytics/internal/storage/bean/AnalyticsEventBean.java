/*
 * Holds one queued event: common fields filled by StorageUtils plus the event-specific data.
 * toJson gives the form sent in each upload.
 */
package com.cydetec.sdk.analytics.internal.storage.bean;

import com.google.gson.JsonObject;

/**
 * One analytics event waiting for upload.
 */
public class AnalyticsEventBean {
    public String mEventId;
    public String mEventName;
    public String mProductId;
    public String mPageId;
    public String mUcid;
    public String mSsid;
    public String mUdid;
    public String mUuid;
    public String mCityId;
    public String mChannel;
    public long mTime;
    public JsonObject mEventData = new JsonObject();

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("event_id", mEventId);
        json.addProperty("event", mEventName);
        json.addProperty("pid", mProductId);
        json.addProperty("page_id", mPageId);
        json.addProperty("ucid", mUcid);
        json.addProperty("ssid", mSsid);
        json.addProperty("udid", mUdid);
        json.addProperty("uuid", mUuid);
        json.addProperty("city_id", mCityId);
        json.addProperty("channel", mChannel);
        // time goes out as a decimal string of the millisecond value, not as a JSON number.
        json.addProperty("time", String.valueOf(mTime));
        // The event-specific data is nested under the key action.
        json.add("action", mEventData);
        return json;
    }
}
