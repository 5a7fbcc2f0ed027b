/*
 * Plain holder of six string fields, handed to the host dependency when a notification is tapped.
 */
package com.cydetec.sdk.push.bean;

/**
 * A new-format push as handed to the host app.
 */
public class NewPushBean {
    public String title;
    public String content;
    public String actionUrl;
    public String statisKey;
    public String rpcid;
    public String channelId;
}
