/*
 * Plain JSON model whose field names are the wire keys, so renaming a field changes the protocol;
 * the two constructors fill different subsets, and any key missing from incoming JSON leaves ints
 * at 0 and references null.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * A call request: sent by the caller as JSON and pushed to the callee (cmd 768).
 */
public class DialingRequestBean {
    public AVVersionBean version;
    public String calling_ucid;
    public String called_ucid;
    public int room_id;
    public String call_id;
    public String calling_avatar;
    public String calling_name;
    public String calling_type;
    /** Seconds the incoming call screen stays up. */
    public int popup_duration;
    public BizSrcBean biz_src;
    public BizDataBean biz_data;

    public DialingRequestBean() {
    }

    /**
     * Caller-side form: sets biz_src but not room_id or call_id, which stay 0 and null, and leaves
     * calling_type and popup_duration unset.
     */
    public DialingRequestBean(AVVersionBean version, String callingUcid, String calledUcid, String callingAvatar,
                              String callingName, BizSrcBean bizSrc, BizDataBean bizData) {
        this.version = version;
        this.calling_ucid = callingUcid;
        this.called_ucid = calledUcid;
        this.calling_avatar = callingAvatar;
        this.calling_name = callingName;
        this.biz_src = bizSrc;
        this.biz_data = bizData;
    }

    /**
     * Form with the room and call id already assigned; biz_src stays null and popup_duration 0.
     */
    public DialingRequestBean(AVVersionBean version, String callingUcid, String calledUcid, int roomId, String callId,
                              String callingAvatar, String callingName, BizDataBean bizData) {
        this.version = version;
        this.calling_ucid = callingUcid;
        this.called_ucid = calledUcid;
        this.room_id = roomId;
        this.call_id = callId;
        this.calling_avatar = callingAvatar;
        this.calling_name = callingName;
        this.biz_data = bizData;
    }
}
