/*
 * Server shape of a follow tag; FollowTag stores the same values, with count kept as memberCount.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

/**
 * A follow tag as sent by the server, with its member count.
 */
public class FollowTagInfo {
    public int tagId;
    public String tag;
    public int count;
}
