/*
 * Response holder with one string field naming the whitelist setting page for the device.
 */
package com.cydetec.sdk.chatui.conv.net.response;

/**
 * Guidance for the device: the page explaining how to whitelist the app.
 */
public class ChatGuidanceInfo {
    public String whitelist_setting;
}
