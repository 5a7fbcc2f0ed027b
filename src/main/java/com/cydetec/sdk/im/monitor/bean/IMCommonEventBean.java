/*
 * Plain holder for one monitoring event: a type name, event and sub ids, free-form params and a
 * timestamp. All of them are set in the single constructor.
 */
package com.cydetec.sdk.im.monitor.bean;

/**
 * One IM monitoring event, as uploaded by IMMonitorManager.
 */
public class IMCommonEventBean {
    public String event_type;
    public int event_id;
    public int sub_id;
    /**
     * Any object; its shape depends on the event it belongs to.
     */
    public Object params;
    public long timestamp;

    public IMCommonEventBean(String event_type, int event_id, int sub_id, Object params, long timestamp) {
        this.event_type = event_type;
        this.event_id = event_id;
        this.sub_id = sub_id;
        this.params = params;
        this.timestamp = timestamp;
    }
}
