/*
 * Field names match the calling_avatar and calling_name keys of QueryResponseBean and
 * DialingResponseBean, whose values fill them.
 */
package com.cydetec.sdk.chatui.component.voip.event;

/**
 * Caller avatar and name, known once a queried call is confirmed.
 */
public class UpdateCallerInfoEvent {
    public String calling_avatar;
    public String calling_name;

    public UpdateCallerInfoEvent(String callingAvatar, String callingName) {
        this.calling_avatar = callingAvatar;
        this.calling_name = callingName;
    }
}
