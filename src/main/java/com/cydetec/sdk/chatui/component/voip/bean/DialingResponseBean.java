/*
 * JSON model whose field names are the wire keys of the cmd 769 answer and which also serves as
 * the state's record of the call.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * The server's answer to a call request (cmd 769), also kept by the states as the current call.
 */
public class DialingResponseBean {
    public int errno;
    public String error;
    public AVVersionBean version;
    public String call_id;
    public int room_id;
    public String calling_avatar;
    public String calling_name;
    public String calling_type;
    public BizDataBean biz_data;

    public DialingResponseBean() {
    }

    /**
     * Builds a call record without errno, error, calling_type or biz_data, so errno is 0 and the
     * others are null.
     */
    public DialingResponseBean(AVVersionBean version, String callId, int roomId, String callingAvatar, String callingName) {
        this.version = version;
        this.call_id = callId;
        this.room_id = roomId;
        this.calling_avatar = callingAvatar;
        this.calling_name = callingName;
    }
}
