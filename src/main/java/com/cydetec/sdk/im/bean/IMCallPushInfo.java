/*
 * Fields of a voice call push: call id, room id, the callee, and the caller's id, name and avatar.
 */
package com.cydetec.sdk.im.bean;

/**
 * Voice call push, parsed from its scheme.
 */
public class IMCallPushInfo {
    public String call_id;
    public String called_ucid;
    public String calling_ucid;
    public String calling_avatar;
    public String calling_name;
    public int room_id;
}
