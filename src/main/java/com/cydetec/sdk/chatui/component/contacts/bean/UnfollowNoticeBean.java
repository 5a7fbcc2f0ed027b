/*
 * Parsed body of an unfollow notice naming both users; unlike a follow notice it has no tag id.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

/**
 * Content of notice message 171: unfollowerUcid stopped following unfollowedUcid.
 */
public class UnfollowNoticeBean {
    public String unfollowerUcid;
    public String unfollowedUcid;
}
