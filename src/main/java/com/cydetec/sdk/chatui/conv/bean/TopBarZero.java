/*
 * Four public strings: template name, its data as a string, and exposure and click event ids.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Top bar item type 0: a dynamic template (name + data JSON).
 */
public class TopBarZero {
    public String name;
    public String data;
    public String exposure_event_id;
    public String click_event_id;
}
