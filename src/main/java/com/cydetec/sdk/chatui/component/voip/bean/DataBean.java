/*
 * Uses the same key name as the single entry of outgoing command request maps.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * MessagePack envelope of a voip push: "data" holds the JSON text of the command.
 */
public class DataBean {
    public String data;
}
