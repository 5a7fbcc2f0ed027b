package com.cydetec.sdk.im.event;

/**
 * Follow settings changed.
 */
public class FollowSettingEvent {

}
