package com.cydetec.sdk.chatui.component.contacts.bean;

/**
 * Posted when a follow or unfollow notice changed the local follow data.
 */
public class FollowSettingEvent {
}
