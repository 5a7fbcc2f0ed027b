/*
 * One analytics record. Its snake_case field names become the JSON keys unchanged when serialized
 * with Gson.
 */
package com.cydetec.sdk.rtc.trtc.dig.bean;

/**
 * One analytics event of the TRTC module.
 */
public class TRTcCommonEventBean {
    public String event_type;
    public int business_id;
    public int event_id;
    /**
     * Any serializable object, such as a TRTcVolumeEventData.
     */
    public Object event_data;
    public long timestamp;

    public TRTcCommonEventBean(String eventType, int businessId, int eventId, Object eventData, long timestamp) {
        this.event_type = eventType;
        this.business_id = businessId;
        this.event_id = eventId;
        this.event_data = eventData;
        this.timestamp = timestamp;
    }
}
