/*
 * Parsed body of a follow notice, naming both users and the tag involved.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

/**
 * Content of notice message 170: followerUcid followed followedUcid under tagId.
 */
public class FollowNoticeBean {
    public String followerUcid;
    public String followedUcid;
    public int tagId;
}
