/*
 * Generic event envelope. The type parameter is the step payload, such as the Monitor beans, and
 * it comes with event, app, device, user and environment fields.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * A message monitoring event: common fields plus the step-specific action bean.
 */
public class MsgMonitorBean<T> {
    public int event_id;
    public T action;
    public String app_id;
    public long timestamp;
    public String device_id;
    public String ucid;
    public String version;
    public String ua;
    public String network;
    public String app_state;
}
